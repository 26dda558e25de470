/*
 * Task that stores a flag and a string; a_() calls f.a(), then passes f.a a flag-selected code and
 * the string converted by f.access$2600.
 */
package com.igexin.push.core.e;

public final class f$19 extends com.igexin.push.a.d
{

    final boolean enable;
    final String value;
    final f outer;

    public f$19(f f1, boolean flag, String s)
    {
        super();
        outer = f1;
        enable = flag;
        value = s;
    }

    @Override
    public final void a_()
        throws Exception
    {
        f.a();
        // 50 when enabled, 49 when disabled
        f.a(d_3, enable ? 50 : 49, f.access$2600(value));
    }
}
