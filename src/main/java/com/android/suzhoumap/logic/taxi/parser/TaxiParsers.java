package com.android.suzhoumap.logic.taxi.parser;

/**
 * 出租车解析器
 */
public final class TaxiParsers {
}
