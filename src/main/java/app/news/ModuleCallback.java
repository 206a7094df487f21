package app.news;

import android.os.Bundle;

import d1.y_2;

import v4.MuvPost;

public class ModuleCallback extends y_2.a_2 {

    public final MuvPostViewModel viewModel;
    public final Bundle args;

    public ModuleCallback(MuvPostViewModel viewModel, Bundle args) {
        this.viewModel = viewModel;
        this.args = args;
    }

    @Override
    public void b() {
        viewModel.refreshMuv(args);
    }

    @Override
    public void a(Object any) {
        MuvPost item = (MuvPost) any;
        viewModel.loadMoreMuv(args);
    }
}
