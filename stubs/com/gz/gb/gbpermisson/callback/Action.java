// Stand-in for the in-house gbpermisson library (not served by Maven Central): the answer callback.
package com.gz.gb.gbpermisson.callback;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
