// Stand-in for Toro's CacheManager (im.ene.toro, not served by any registry): gives the key under
// which a Container keeps the playback info of the item at an adapter position.
package h.a.a;

public interface a {

    Object b(int order);
}
