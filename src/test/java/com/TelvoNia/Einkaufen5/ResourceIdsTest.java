package com.TelvoNia.Einkaufen5;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource table gives each resource the id that R.java names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void resourceTableUsesTheIdsOfR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type.getSimpleName().equals("styleable")) continue;
            for (Field f : type.getDeclaredFields()) {
                if (f.getType() != int.class) continue;
                int found = res.getIdentifier(f.getName(), type.getSimpleName(), R.class.getPackage().getName());
                if (found == 0) continue;
                assertEquals(type.getSimpleName() + "." + f.getName(), f.getInt(null), found);
            }
        }
    }
}
