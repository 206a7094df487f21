package app.viewmodel3;

import android.os.Bundle;

import app.model4.TitledEntity;

import d1.y_2;

public class ModuleLoadCallback extends y_2.a_2<TitledEntity> {

    public final ModuleViewModel viewModel;
    public final Bundle args;

    /**
     * The end of the list asks for the next page. b() asks for a refresh, which the view model
     * gates.
     */
    @Override
    public void a(TitledEntity itemAtEnd) {
        viewModel.enqueueLoadMore(args);
    }

    @Override
    public void b() {
        viewModel.enqueueRefreshIfNeeded(args);
    }

    public ModuleLoadCallback(ModuleViewModel viewModel, Bundle args) {
        this.viewModel = viewModel;
        this.args = args;
    }
}
