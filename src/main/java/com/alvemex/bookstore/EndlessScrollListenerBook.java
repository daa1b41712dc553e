package com.alvemex.bookstore;

import android.support.v7.widget.LinearLayoutManager;

import com.alvemex.appstore.EndlessScrollListener;

/**
 * The books grid's name for the apps' endless scroll listener; a GridLayoutManager is a
 * LinearLayoutManager.
 */
public abstract class EndlessScrollListenerBook extends EndlessScrollListener {

    public EndlessScrollListenerBook(LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
    }
}
