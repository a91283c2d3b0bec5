package ru.evreno.vvellness_app;

import unnamed.WidgetProvider;

/**
 * Виджет «День».
 */
public final class VVDayWidget extends WidgetProvider {
}
