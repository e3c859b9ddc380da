package com.selmeria.mylibs;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.b.a.d;
import com.b.a.b.a.g;
import com.b.a.b.c.b_2;
import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.b.a.b.e_2;

public class AppDataApplication extends Application {

    public static void initImageLoader(Context context)
    {
        e_2 config = new e_2.a_2(context)
                .a(3)
                .a()
                .a(new com.b.a.a.a.b.c_2())
                .a(new c_2.a_2().a(true)
                        .b(true).a(d.EXACTLY)
                        .a(Bitmap.Config.RGB_565)
                        .a(new b_2(300)).c())
                .a(g.LIFO)
                .b();
        d_2.a().a(config);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per process before any activity starts, so the configuration from
        // initImageLoader is in place for every screen.
        initImageLoader(getApplicationContext());

    }
}
