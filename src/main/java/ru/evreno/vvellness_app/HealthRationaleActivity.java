/*
 * Builds, entirely in code, a scrollable screen that explains which Health Connect data the app
 * reads and why, with an acknowledgement button at the bottom. onCreate stacks six text paragraphs
 * and the button in a vertical LinearLayout and wraps it in a ScrollView. The static paragraph
 * helper styles each text block from a size, weight, colour and bottom spacing. Clicks are handled
 * by RationaleButtonListener, which is given this activity.
 */
package ru.evreno.vvellness_app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.RationaleButtonListener;

/**
 * Экран-обоснование доступа к Health Connect.
 */
public final class HealthRationaleActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Converts 20 dp to pixels, truncating the fraction. At density 2.625 this gives 52 px, so
        // the top padding below becomes 104 px.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad * 2, pad, pad);
        root.setBackgroundColor(Color.parseColor("#F1EADD"));

        root.addView(paragraph(this,
                "Зачем VVellness читает Health Connect", 22, true, "#1B2B22", 16));
        root.addView(paragraph(this,
                "Мы берём из Health Connect сон со стадиями, шаги, пульс покоя, "
                        + "вариабельность пульса, активные калории, вес, насыщение крови "
                        + "кислородом, частоту дыхания и тренировки (с пульсом по ходу "
                        + "занятия) — всё, что туда записывают ваши часы, кольцо, весы и "
                        + "любые приложения: Samsung Health, Mi Fitness, Garmin, Fitbit и другие.",
                15, false, "#24352B", 12));
        root.addView(paragraph(this,
                "Если несколько приложений пишут одно и то же, мы берём данные "
                        + "часов или кольца, а не телефона. Чтение истории старше 30 дней "
                        + "нужно, чтобы подтянуть прошлые месяцы; чтение в фоне — чтобы "
                        + "данные обновлялись, пока приложение закрыто.",
                15, false, "#24352B", 12));
        root.addView(paragraph(this,
                "Зачем: чтобы дневник и активность заполнялись сами, без ручного ввода.",
                15, false, "#24352B", 12));
        root.addView(paragraph(this,
                "Только чтение. VVellness ничего не записывает в Health Connect и не передаёт "
                        + "данные никому, кроме вашего профиля в VVellness.",
                15, false, "#24352B", 12));
        root.addView(paragraph(this,
                "Отозвать доступ можно в любой момент: Health Connect → Разрешения "
                        + "приложений → VVellness.",
                15, false, "#24352B", 20));

        Button ok = new Button(this);
        ok.setText("Понятно");
        // The click behaviour lives in RationaleButtonListener, which receives this activity.
        ok.setOnClickListener(new RationaleButtonListener(this));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(ok, lp);

        // The ScrollView lets the whole text be reached on short screens or with large font
        // settings. It takes a single child, so everything goes into root first.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }

    /**
     * Sizes are in sp, so text follows the user's font scale. Spacing after each paragraph is
     * applied as bottom padding, converted from dp with the same density maths as in onCreate.
     */
    public static final TextView paragraph(
            HealthRationaleActivity c, String text, float sp, boolean bold,
            String color, int marginDp
    ) {
        TextView tv = new TextView(c);
        tv.setText(text);
        tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, sp);
        // Color.parseColor throws IllegalArgumentException on a malformed string. Every caller
        // here passes a #RRGGBB value.
        tv.setTextColor(Color.parseColor(color));
        // Passing the current typeface keeps its family and only adds bold.
        if (bold) tv.setTypeface(tv.getTypeface(), android.graphics.Typeface.BOLD);
        // Adds no extra space and multiplies line height by 1.2.
        tv.setLineSpacing(0, 1.2f);
        tv.setPadding(0, 0, 0, (int) (marginDp * tv.getResources()
                .getDisplayMetrics().density));
        return tv;
    }
}
