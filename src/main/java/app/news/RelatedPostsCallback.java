package app.news;

import d1.y_2;

import v4.PostItem;

public class RelatedPostsCallback extends y_2.a_2 {

    public RelatedPostsCallback(RelatedPostsViewModel viewModel) {
    }

    @Override
    public void b() {
    }


    @Override
    public void a(Object any) {
        // The cast throws ClassCastException if the item is not a PostItem.
        PostItem item = (PostItem) any;
    }
}
