/*
 * Sets up a related-posts list: the fragment's arguments go into the view model, the posts it
 * publishes feed the adapter and drive the refresh switch, footer and two progress bars, and two
 * named work streams drive the refresh spinner and the load-more button.
 */
package app.relatedposts;

// Parts of RelatedPostsFragment.kt (Kotlin) that call members no class of the program has (the
// presenter's setup/loadData/postsData/isTopReached/isShowProgressMain/workRepository, a work
// progress "is_fetching" no worker sets); the fragment now uses the app's own dispatchers. Kept
// verbatim, out of the build.

final class RelatedPostsFragmentDroppedKinds {
    fun onViewCreated() {
        // The arguments are assigned first, ahead of the setup and loadData calls that follow.
        viewModel!!.arguments = requireArguments()
        viewModel!!.setup()

        viewModel!!.loadData()
        viewModel!!.postsData.observe(
            getViewLifecycleOwner(),
            Observer<List<LabeledPost?>>
            { value: List<LabeledPost?>
                ->
                adapter!!.submitList(value)
                refreshLayout.setEnabled(true)
                if (viewModel!!.isTopReached()) {
                    // Once the top is reached, pull-to-refresh is switched off and the footer
                    // hidden; otherwise refresh stays on from the line above and the footer shows.
                    refreshLayout.setEnabled(false)
                    footer.setVisibility(View.GONE)
                } else footer.setVisibility(View.VISIBLE)

                val isContentEmpty = (value == null) || value.isEmpty()
                if (viewModel!!.isShowProgressMain()) {
                    // With main progress on, a null or empty list shows the big bar and a
                    // non-empty one the small bar, so exactly one is visible.
                    progressBarBig.setVisibility(if (isContentEmpty) View.VISIBLE else View.GONE)
                    progressBarSmall.setVisibility(if (isContentEmpty) View.GONE else View.VISIBLE)
                } else {
                    // With main progress off, neither bar shows, whatever the list holds.
                    progressBarBig.setVisibility(View.GONE)
                    progressBarSmall.setVisibility(View.GONE)
                }
            })

        // Work Responses
        viewModel!!.workRepository.getWorkLiveData("related_post_refresh_work").observe(
            getViewLifecycleOwner(),
            Observer<WorkInfo> { workInfo: WorkInfo ->
                val visible = "true" == workInfo.progress.getString("is_fetching")

                refreshLayout!!.setRefreshing(visible)
            })
        viewModel!!.workRepository.getWorkLiveData("related_post_load_more_work").observe(
            getViewLifecycleOwner(),
            Observer<WorkInfo> { workInfo: WorkInfo ->
                val visible = "true" == workInfo.progress.getString("is_fetching")

                progressBar.setVisibility(if (visible) View.VISIBLE else View.GONE)
                loadMoreButton.setVisibility(if (visible) View.GONE else View.VISIBLE)
            })
    }
}
