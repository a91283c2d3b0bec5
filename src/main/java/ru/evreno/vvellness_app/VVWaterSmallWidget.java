package ru.evreno.vvellness_app;

import unnamed.WidgetProvider;

/**
 * Малый виджет «Вода».
 */
public final class VVWaterSmallWidget extends WidgetProvider {
}
