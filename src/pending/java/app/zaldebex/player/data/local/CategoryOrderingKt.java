package app.zaldebex.player.data.local;

import app.zaldebex.player.data.model.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.ExceptionsKt;
import kotlin.Pair;
import kotlin.UnsignedKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.collections.MapsKt;

public final class CategoryOrderingKt {
    /**
     * Returns the categories in list, with duplicate ids removed, ordered by the saved order, and
     * ids with no saved row go last. For example, with saved a=5 and b=2, the list [c, a, b, a]
     * gives [b, a, c].
     */
    public static final List<Category> preserveCategoryOrder(List<Category> list, List<CategoryEntity> persisted) {
        list.getClass();
        persisted.getClass();
        List sortedWith = CollectionsKt.sortedWith(persisted, new Comparator() {
            @Override // java.util.Comparator
            public final int compare(Object first, Object second) {
                return UnsignedKt.compareValues(Integer.valueOf(((CategoryEntity) first).getOrder()), Integer.valueOf(((CategoryEntity) second).getOrder()));
            }
        });
        // Map each persisted category id to its position in the saved order
        Collection pairs = new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(sortedWith, 10));
        // Ranks are positions in the sorted list, not the stored order values, so gaps between
        // those values don't matter. If an id repeats in persisted, toMap keeps its later rank.
        int index = 0;
        for (Object entity : sortedWith) {
            int next = index + 1;
            if (index < 0) {
                ExceptionsKt.throwIndexOverflow();
                throw null;
            }
            pairs.add(new Pair(((CategoryEntity) entity).getCategoryId(), Integer.valueOf(index)));
            index = next;
        }
        final Map map = MapsKt.toMap(pairs);

        HashSet hashSet = new HashSet();
        ArrayList arrayList = new ArrayList();
        // Only the first occurrence of each category id is kept.
        for (Category category : list) {
            if (hashSet.add(category.getCategoryId())) {
                arrayList.add(category);
            }
        }
        return CollectionsKt.sortedWith(arrayList, new Comparator() {
            @Override // java.util.Comparator
            public final int compare(Object first, Object second) {
                Integer num = (Integer) map.get(((Category) first).getCategoryId());
                Integer other = (Integer) map.get(((Category) second).getCategoryId());
                // Unknown ids rank as Integer.MAX_VALUE and sortedWith is stable, so they keep
                // their input order after all known ones.
                return UnsignedKt.compareValues(Integer.valueOf(num != null ? num.intValue() : Integer.MAX_VALUE), Integer.valueOf(other != null ? other.intValue() : Integer.MAX_VALUE));
            }
        });
    }
}
