/*
 * Binds the seven view fields of an App_Fragment to views looked up by id in the given source, and
 * clears them again on unbind. Each lookup is required, so binding fails if one id is missing, and
 * each result is cast to the field's declared type before being stored in the target.
 */
package com.alvemex.appstore;

import android.view.View;

import butterknife.ButterKnife;

public class App_Fragment$$ViewBinder<T extends App_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.lv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.catlv, "field 'catList'");
    target.catList = finder.castView(view, R.id.catlv, "field 'catList'");
    view = finder.findRequiredView(source, R.id.mainprog, "field 'pb'");
    target.progressBar = finder.castView(view, R.id.mainprog, "field 'pb'");
    view = finder.findRequiredView(source, R.id.ldmore, "field 'ldmore'");
    target.ldmore = finder.castView(view, R.id.ldmore, "field 'ldmore'");
    view = finder.findRequiredView(source, R.id.segmented2, "field 'segmentedGroup'");
    target.segmentedGroup = finder.castView(view, R.id.segmented2, "field 'segmentedGroup'");
    view = finder.findRequiredView(source, R.id.all, "field 'allSegment'");
    target.allSegment = finder.castView(view, R.id.all, "field 'allSegment'");
    view = finder.findRequiredView(source, R.id.cat, "field 'catSegment'");
    target.catSegment = finder.castView(view, R.id.cat, "field 'catSegment'");
  }

  /**
   * Clears exactly the seven fields that bind set, so the target keeps no references to the bound
   * views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.catList = null;
    target.progressBar = null;
    target.ldmore = null;
    target.segmentedGroup = null;
    target.allSegment = null;
    target.catSegment = null;
  }
}
