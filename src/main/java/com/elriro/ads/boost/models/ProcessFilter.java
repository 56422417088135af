/*
 * A synchronized HashSet of package names: add drops null, isExcluded reports whether a name was
 * added, and nothing is ever removed.
 */
package com.elriro.ads.boost.models;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Package names a scan must leave out. */
public class ProcessFilter {
    private final Set<String> excluded = Collections.synchronizedSet(new HashSet<String>());

    public void add(String packageName) {
        if (packageName != null) {
            excluded.add(packageName);
        }
    }

    public boolean isExcluded(String packageName) {
        return excluded.contains(packageName);
    }
}
