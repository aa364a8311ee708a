package com.android.suzhoumap;

public final class R {
}
