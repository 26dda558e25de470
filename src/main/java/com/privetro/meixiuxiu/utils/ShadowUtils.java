/*
 * Each method draws a rounded, shadowed background onto a view with CrazyShadow. All share the
 * same direction value, the "drawer" fill mode and a grey shadow whose 0x80 alpha makes it about
 * half opaque. They differ in shadow spread, corner radius and background color, and setItemShadow
 * also pads the view. Sizes are given in dp and converted to pixels through DisplayUtil.
 */
package com.privetro.meixiuxiu.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.hitomi.cslibrary.CrazyShadow;

/** 动态设置带阴影背景view */
public class ShadowUtils {

    /**
     * Uses a 5 dp spread, 5 dp corners and a white background, then pads every side by padDp so
     * the content sits inside the shadow.
     */
    public static void setItemShadow(Context context, View bg, int padDp) {

        new CrazyShadow.Builder()
                .setContext(context)
                .setDirection(4096)//设置多方向阴影
                .setShadowRadius(DisplayUtil.INSTANCE.dip2px(5))//设置阴影扩散范围/宽度
                .setCorner(DisplayUtil.INSTANCE.dip2px(5))//设置圆角
                .setBackground(Color.parseColor("#ffffff"))//设置view背景色
                .setImpl("drawer")//设置内发光绘画填充模式
                .setBaseShadowColor(Color.parseColor("#80cccccc"))//设置阴影颜色
                .action(bg);//执行操作
        // Padding is applied after the shadow and replaces any earlier padding on all four sides.
        int pad = DisplayUtil.INSTANCE.dip2px(padDp);
        bg.setPadding(pad, pad, pad, pad);

    }

    /**
     * Like setItemShadow, but with 10 dp corners and without touching the padding.
     */
    public static void setViewShadow(Context context, View bg) {

        new CrazyShadow.Builder()
                .setContext(context)
                .setDirection(4096)//设置多方向阴影
                .setShadowRadius(DisplayUtil.INSTANCE.dip2px(5))//设置阴影扩散范围/宽度
                .setCorner(DisplayUtil.INSTANCE.dip2px(10))//设置圆角
                .setBackground(Color.parseColor("#ffffff"))//设置view背景色
                .setImpl("drawer")//设置内发光绘画填充模式
                .setBaseShadowColor(Color.parseColor("#80cccccc"))//设置阴影颜色
                .action(bg);//执行操作

    }
    /**
     * Same as setViewShadow except for a black background.
     */
    public static void setViewShadow2(Context context, View bg) {

        new CrazyShadow.Builder()
                .setContext(context)
                .setDirection(4096)//设置多方向阴影
                .setShadowRadius(DisplayUtil.INSTANCE.dip2px(5))//设置阴影扩散范围/宽度
                .setCorner(DisplayUtil.INSTANCE.dip2px(10))//设置圆角
                .setBackground(Color.parseColor("#000000"))//设置view背景色
                .setImpl("drawer")//设置内发光绘画填充模式
                .setBaseShadowColor(Color.parseColor("#80cccccc"))//设置阴影颜色
                .action(bg);//执行操作

    }
    /**
     * Uses a wider 10 dp spread with 5 dp corners on white.
     */
    public static void setDlsViewShadow(Context context, View bg) {

        new CrazyShadow.Builder()
                .setContext(context)
                .setDirection(4096)//设置多方向阴影
                .setShadowRadius(DisplayUtil.INSTANCE.dip2px(10))//设置阴影扩散范围/宽度
                .setCorner(DisplayUtil.INSTANCE.dip2px(5))//设置圆角
                .setBackground(Color.parseColor("#ffffff"))//设置view背景色
                .setImpl("drawer")//设置内发光绘画填充模式
                .setBaseShadowColor(Color.parseColor("#80cccccc"))//设置阴影颜色
                .action(bg);//执行操作

    }
    /**
     * Uses the same settings as setItemShadow but leaves the padding unchanged.
     */
    public static void setDlsViewShadow3(Context context, View bg) {

        new CrazyShadow.Builder()
                .setContext(context)
                .setDirection(4096)//设置多方向阴影
                .setShadowRadius(DisplayUtil.INSTANCE.dip2px(5))//设置阴影扩散范围/宽度
                .setCorner(DisplayUtil.INSTANCE.dip2px(5))//设置圆角
                .setBackground(Color.parseColor("#ffffff"))//设置view背景色
                .setImpl("drawer")//设置内发光绘画填充模式
                .setBaseShadowColor(Color.parseColor("#80cccccc"))//设置阴影颜色
                .action(bg);//执行操作

    }
}
