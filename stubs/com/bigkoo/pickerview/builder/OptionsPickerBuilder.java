// Stand-in for Android-PickerView 4.x OptionsPickerBuilder.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Only the context and listener are kept, and both build overloads ignore any type argument and
 * make identical pickers.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // 调用处既有 build() 也有 build<String>()：前者取原始类型，后者落到下面带类型参数的重载
    public OptionsPickerView build() {
        return new OptionsPickerView<>(context, listener);
    }

    @SafeVarargs
    public final <T> OptionsPickerView<T> build(T... typed) {
        return new OptionsPickerView<>(context, listener);
    }
}
