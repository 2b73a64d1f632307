/*
 * Checks that every resource id packaged in target/resources.apk, as listed by the aapt tool,
 * matches the int constants in R, and that the AdsAttrs styleable array holds its attributes in
 * index order.
 */
package com.branoza.survivalofthefittest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

public class RTest {
    @Test
    public void packagedResourcesCarryRsIds() throws Exception {
        Process aapt = new ProcessBuilder("aapt", "dump", "resources", "target/resources.apk").start();
        // Each spec line gives a hex id, a type and a name; dots in names become underscores to
        // match Java field names, and parseUnsignedInt accepts ids above 0x7fffffff.
        Matcher spec = Pattern.compile("spec resource 0x(\\w+) [^:]+:(\\w+)/([\\w.]+):")
                .matcher(new String(aapt.getInputStream().readAllBytes()));
        Set<String> packaged = new TreeSet<>();
        while (spec.find()) {
            packaged.add(spec.group(2) + "/" + spec.group(3).replace('.', '_') + "=" + Integer.parseUnsignedInt(spec.group(1), 16));
        }
        Set<String> expected = new TreeSet<>();
        for (Class<?> type : R.class.getClasses()) {
            // Styleable is skipped because it holds the AdsAttrs int array, which getInt cannot
            // read.
            if (type != R.styleable.class) {
                for (Field field : type.getFields()) {
                    expected.add(type.getSimpleName() + "/" + field.getName() + "=" + field.getInt(null));
                }
            }
        }
        assertEquals(expected, packaged);
        // Placing each attribute at its styleable index makes a wrong index or a wrong id fail the
        // comparison.
        int[] attrs = new int[3];
        attrs[R.styleable.AdsAttrs_adSize] = R.attr.adSize;
        attrs[R.styleable.AdsAttrs_adSizes] = R.attr.adSizes;
        attrs[R.styleable.AdsAttrs_adUnitId] = R.attr.adUnitId;
        assertArrayEquals(attrs, R.styleable.AdsAttrs);
    }
}
