package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetOperationsKt extends SetOperationsBase {

  /**
   * Returns a set containing all elements of the original set and then the given elements.
   *
   * The returned set preserves the element iteration order of the original set.
   */
  public static Set plus(Set set, Iterable elements) {
    Intrinsics.checkNotNullParameter(set, "<this>");
    Intrinsics.checkNotNullParameter(elements, "elements");
    // Null when the size of elements is unknown. Example: 3 + 2 known elements gives capacity for
    // 5; an unknown size with 3 gives 6.
    Number size = SizeUtils.collectionSizeOrNull(elements);
    int initCapacity;
    if (size != null) {
      int unboxedSize = size.intValue();
      initCapacity = set.size() + unboxedSize;
    } else {
      initCapacity = set.size() * 2;
    }
    LinkedHashSet linkedHashSet = new LinkedHashSet<>(HashCapacity.mapCapacity(initCapacity));
    // Adding the original set first keeps its order; duplicates from elements are not added again.
    linkedHashSet.addAll(set);
    CollectionUtils.addAll(linkedHashSet, elements);
    return linkedHashSet;
  }
}
