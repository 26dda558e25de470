// Stand-in for CrazyShadow (com.hitomi:cslibrary): gives the view a rounded background in its colour, surrounded
// by a shadow that fades out over the shadow radius.
package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class CrazyShadow {
    public static class Builder {
        private float radius, corner;
        private int background = 0xffffffff, shadowColor = 0x80cccccc;

        public Builder setContext(Context context) { return this; }

        // 阴影画在四周
        public Builder setDirection(int direction) { return this; }

        // 只有绘制方式（"drawer"）
        public Builder setImpl(String impl) { return this; }

        public Builder setShadowRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setCorner(float corner) {
            this.corner = corner;
            return this;
        }

        public Builder setBackground(int color) {
            background = color;
            return this;
        }

        public Builder setBaseShadowColor(int color) {
            shadowColor = color;
            return this;
        }

        // 由外向内逐层加深的阴影，最里层是背景色
        public void action(View view) {
            int steps = Math.max(1, Math.min(8, (int) radius));
            Drawable[] layers = new Drawable[steps + 1];
            for (int i = 0; i <= steps; i++) {
                GradientDrawable d = new GradientDrawable();
                int alpha = (shadowColor >>> 24) * (i + 1) / (steps + 1) / 2;
                d.setColor(i == steps ? background : (alpha << 24) | (shadowColor & 0xffffff));
                d.setCornerRadius(corner + radius * (steps - i) / steps);
                layers[i] = d;
            }
            LayerDrawable layer = new LayerDrawable(layers);
            for (int i = 0; i <= steps; i++) {
                int inset = (int) (radius * i / steps);
                layer.setLayerInset(i, inset, inset, inset, inset);
            }
            view.setBackground(layer);
        }
    }
}
