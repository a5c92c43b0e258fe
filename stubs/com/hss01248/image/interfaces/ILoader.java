// Stand-in for the hss01248 image loader library: the loader interface the app talks to.
package com.hss01248.image.interfaces;

public interface ILoader {

    boolean isCached(String url);

    void clearCacheByUrl(String url);
}
