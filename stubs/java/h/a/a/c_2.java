// Stand-in for Toro's PlayerSelector (im.ene.toro): picks which of the players that want to play
// a Container starts. a = the first one (DEFAULT), b = none (NONE).
package h.a.a;

import im.ene.toro.widget.Container;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public interface c_2 {

    c_2 a = (container, items) -> items.isEmpty()
            ? Collections.<d_2>emptyList() : Collections.singletonList(items.get(0));

    c_2 b = (container, items) -> Collections.emptyList();

    /** items: the attached players that want to play, in adapter order. */
    Collection<d_2> select(Container container, List<d_2> items);
}
