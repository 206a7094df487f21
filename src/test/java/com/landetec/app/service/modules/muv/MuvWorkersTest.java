/*
 * Checks the movies module's partner-search worker and the related-posts view model against a
 * local site served by the ModuleSite rule. Each test first puts the module's JSON into config and
 * imports the modules. It then routes site paths to canned answers, runs the worker or view model,
 * and reads back the request counts and the stored table rows. The partner tests follow one query
 * from the text the user typed, through the cleaned query sent to the partner, to one stored film
 * per distinct title.
 */
package com.landetec.app.service.modules.muv;

import static com.landetec.app.TestSupport.runWorker;
import static com.landetec.app.service.modules.ModuleSite.column;
import static com.landetec.app.service.modules.ModuleSite.context;
import static com.landetec.app.service.modules.ModuleSite.kalbePost;
import static com.landetec.app.service.modules.ModuleSite.kalbeSearch;
import static com.landetec.app.service.modules.ModuleSite.titles;
import static com.landetec.app.service.modules.ModuleSite.wpPost;
import static com.landetec.app.service.modules.ModuleSite.wpPosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import com.landetec.app.service.modules.ModuleSite;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.news.RelatedPostsViewModel;

/** The rules under the movies workers: the partner search's query, duplicates and failures; related posts by tag. */
@RunWith(RobolectricTestRunner.class)
public class MuvWorkersTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts with a fresh rule: no
     * routes and no counted requests from earlier tests.
     */
    @Rule
    public final ModuleSite site = new ModuleSite();

    @Test
    public void partnerSearchCleansTheQueryStoresEachFilmOnceAndReportsFailure() throws Exception {
        site.config("app_module_muv_json", site.moduleJson("2", "", "Films"))
                .config("kalbe_json", site.kalbeJson().put("remove_words", new JSONArray().put("full movie"))
                        .put("space_replacement", "-"))
                .importModules("module_muv_json_version", "2");
        // the input the search screen gives it once the site's own search is done
        Data query = new Data.Builder().putString("search_query", "heat full movie").build();
        // Any search request fails with 500 at this point, and the worker is expected to set
        // is_has_failed in its output data.
        site.fail("/kalbe/search?", 500);
        assertTrue(runWorker(MuvPostSearchKalbeWorker.class, query).getOutputData().getBoolean("is_has_failed", false));

        // Once this route exists, the same query succeeds, so the first run's failure came only
        // from the 500 answer.
        site.route("/kalbe/search?q=heat-&lang=en", kalbeSearch("k1", "k2"));
        site.route("/kalbe/post/k1?lang=en", kalbePost("Heat"));
        // This title differs from "Heat" only in case and in the spaces around it, and the test
        // expects the two to count as one film.
        site.route("/kalbe/post/k2?lang=en", kalbePost(" HEAT "));
        assertTrue(runWorker(MuvPostSearchKalbeWorker.class, query) instanceof Result.Success);

        // Both posts are fetched, so the duplicate is dropped after the posts are read, not from
        // the search list.
        assertEquals(2, site.count("/kalbe/post/"));
        assertEquals(Collections.singletonList("Heat"), titles("muv_post_search"));
        // The kept row is k1's, the first id in the search answer.
        assertEquals(Collections.singletonList("k1"), column("muv_post_search", "kalbeId"));
        // The stored stream data carries the film file from kalbePost's answer as an m_file_src
        // array.
        assertTrue(column("muv_post_search", "streamData").get(0).contains("\"m_file_src\":[\"http://127.0.0.1/film.mp4\"]"));
    }

    @Test
    public void partnerSearchWithoutWordsToRemoveStillStoresEachFilmOnce() throws Exception {
        site.config("app_module_muv_json", site.moduleJson("2", "", "Films")).config("kalbe_json", site.kalbeJson())
                .importModules("module_muv_json_version", "2");
        site.route("/kalbe/search?q=heat&lang=en", kalbeSearch("k1", "k2"));
        site.route("/kalbe/post/k1?lang=en", kalbePost("Heat"));
        site.route("/kalbe/post/k2?lang=en", kalbePost(" HEAT "));
        assertTrue(runWorker(MuvPostSearchKalbeWorker.class, new Data.Builder().putString("search_query", "heat").build()) instanceof Result.Success);

        assertEquals(Collections.singletonList("Heat"), titles("muv_post_search"));
    }

    @Test
    public void relatedPostsAskWordpressForThePostsTagsWithoutThePostItself() throws Exception {
        site.config("app_module_muv_json", site.moduleJson("2", "", "Films")).importModules("module_muv_json_version", "2");
        site.route("/wp-json/wp/v2/posts?", wpPosts(wpPost(62, "Related film"), wpPost(63, "Another related film")));
        Bundle post = new Bundle();
        post.putString("post_id", "61");
        post.putString("b_categories", "3");
        // Tags come as one comma-joined string.
        post.putString("b_tags", "7,8");

        RelatedPostsViewModel related = new RelatedPostsViewModel((Application) context());
        related.arguments = post;
        related.refreshRelated();

        // The refresh finishes off the calling thread, so the test waits until both related posts
        // are stored as rows.
        assertTrue(ModuleSite.waitFor(() -> ModuleSite.rows("muv_post_related") == 2));
        // Exactly one request is expected. It carries the tags 7,8 (URL-encoded as 7%2C8),
        // excludes the post's own id 61, keeps its category 3, and asks for page 1 of 10.
        assertEquals(1, site.count("tags=7%2C8&exclude=61&categories=3&orderby=published&page=1&per_page=10"));
    }
}
