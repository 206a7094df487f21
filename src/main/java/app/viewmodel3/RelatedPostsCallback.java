package app.viewmodel3;

import app.model4.TextEntityC;

import d1.y_2;

/**
 * Both overrides are empty and the view model argument is not stored.
 */
public class RelatedPostsCallback extends y_2.a_2<TextEntityC> {

    public RelatedPostsCallback(RelatedVideoViewModel viewModel) {}

    @Override
    public void a(TextEntityC itemAtEnd) {
    }

    @Override
    public void b() {
    }
}
