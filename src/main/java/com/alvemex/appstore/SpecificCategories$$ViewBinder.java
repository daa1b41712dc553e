/*
 * Binds the four views of the category list screen to the fields of SpecificCategories after its
 * layout is set, and clears them again on unbind. Each lookup uses findRequiredView, which throws
 * when the id is absent, so the layout must contain toolbar, lv, mainprog and ldmore.
 */
package com.alvemex.appstore;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

public class SpecificCategories$$ViewBinder<T extends SpecificCategories> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.lv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.mainprog, "field 'pb'");
    target.mainProgress = finder.castView(view, R.id.mainprog, "field 'pb'");
    view = finder.findRequiredView(source, R.id.ldmore, "field 'ldmore'");
    target.ldmore = finder.castView(view, R.id.ldmore, "field 'ldmore'");
  }

  /**
   * Nulls the same four fields so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.mainProgress = null;
    target.ldmore = null;
  }
}
