package fr.elnobex.swing.api;

import d.f.b.f_2;
import d.f.b.l_2;
import d.f.b.o;
import d.f.b.v;
import d.f.b.w;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Like MetaUnwrapFactory, but also drops "data". Each member is removed only when h() holds for
 * it, checked independently, "meta" first. Elements for which j() fails pass through unchanged.
 */
public class DataUnwrapFactory implements w {

    @Override
    public <T> v<T> b(final f_2 gson, d.f.b.z.a_2<T> type) {
        final v delegate = gson.m(this, type);
        final v jsonElementAdapter = gson.l(l_2.class);

        return new v<T>() {

            @Override
            public void e(d.f.b.a0.c_2 writer, T value) throws IOException {
                delegate.e(writer, value);
            }

            @Override
            public T c(d.f.b.a0.a_2 in) throws d.f.b.a0.d_2, MalformedURLException, UnknownHostException {
                l_2 jsonElement = (l_2) jsonElementAdapter.c(in);

                if (jsonElement.j()) {
                    o jsonObject = jsonElement.d();
                    if (jsonObject.D("meta")) {
                        l_2 jsonMeta = jsonObject.A("meta");
                        if (jsonMeta.h()) {
                            jsonObject.F("meta");
                        }
                    }
                    if (jsonObject.D("data")) {
                        l_2 jsonData = jsonObject.A("data");
                        if (jsonData.h()) {
                            jsonObject.F("data");
                        }
                    }
                    // The delegate receives what remains after both removals.
                    jsonElement = jsonObject.d();
                }

                return (T) delegate.a(jsonElement);
            }
        }.b();
    }
}
