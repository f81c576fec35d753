package com.elrerio.www;

/**
 * The type of AdHelper.mHandler; nothing posts to it yet.
 */
public class WeakHandler {
}
