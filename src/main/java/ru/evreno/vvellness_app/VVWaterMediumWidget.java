package ru.evreno.vvellness_app;

import unnamed.WidgetProvider;

/**
 * Средний виджет «Вода».
 */
public final class VVWaterMediumWidget extends WidgetProvider {
}
