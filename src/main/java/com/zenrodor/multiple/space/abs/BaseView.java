package com.zenrodor.multiple.space.abs;

import android.app.Activity;

/**
 * View side of an MVP pair, bound to its presenter through {@link #setPresenter(Object)}.
 *
 * @param <T> presenter interface
 */
public interface  BaseView<T> {

    // set presenter
    void setPresenter(T presenter);

    // getActivity access
    Activity getActivity();

}
