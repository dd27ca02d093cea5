// Stand-in for the native engine's effect type, which cannot be had. Effects come from the
// engine's catalogue (RenderEngine); selection, custom backgrounds and rice layers are kept there.
package com.norletix.core.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import unnamed.CustomBackgroundEffect;
import unnamed.RenderEngineManager;
import unnamed.RiceEffect;
import unnamed.Selectable;
import unnamed.SimpleEffect;

/**
 * One effect of a tab, named by its tab and its name.
 */
public class Effect implements Selectable {
    private String name;
    private String tab;
    private boolean selected;

    /** Builds the effect class a catalogue type names: "rice", "custom_background" or plain. */
    public static Effect create(String type, String name, String tab) {
        Effect effect;
        if ("rice".equals(type)) {
            effect = new RiceEffect();
        } else if ("custom_background".equals(type)) {
            effect = new CustomBackgroundEffect();
        } else {
            effect = new SimpleEffect();
        }
        effect.name = name;
        effect.tab = tab;
        return effect;
    }

    /** The effects of a tab, in catalogue order. */
    public static List<Effect> getEffects(String tab) {
        return RenderEngineManager.getEngine().getEffects(tab);
    }

    public static void selectEffect(String name, String tab) {
        RenderEngineManager.getEngine().selectEffect(name, tab);
    }

    /** A round placeholder icon in the effect's catalogue colour with its initial. */
    public static Bitmap loadIcon(String tab, String name, int width, int height) {
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(RenderEngineManager.getEngine().getIconColor(tab, name));
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        if (name != null && !name.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(Math.min(width, height) / 2f);
            float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(name.substring(0, 1).toUpperCase(), width / 2f, baseline, paint);
        }
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTab() {
        return tab;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected void setEffectCustomBackground(String tab, String name, String path) {
        RenderEngineManager.getEngine().setCustomBackground(tab, name, path);
    }

    protected void nativeRandomizeRiceAll(String tab, String name) {
        RenderEngineManager.getEngine().randomizeRice(tab, name, 1 | 2 | 4);
    }

    protected void nativeRandomizeRiceBackground(String tab, String name) {
        RenderEngineManager.getEngine().randomizeRice(tab, name, 1);
    }

    protected void nativeRandomizeRiceMiddleground(String tab, String name) {
        RenderEngineManager.getEngine().randomizeRice(tab, name, 2);
    }

    protected void nativeRandomizeRiceForeground(String tab, String name) {
        RenderEngineManager.getEngine().randomizeRice(tab, name, 4);
    }
}
