/*
 * A hook that a module implements to receive the base context early.
 */
package com.app.module.api;

import android.content.Context;

/**
 * A module that MeetApp builds by name and hands the base context before onCreate.
 */
public interface AppModule {
    void onAttachBaseContext(Context base);
}
