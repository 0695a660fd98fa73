// Stand-in for the androidx annotation of this name, which no published artifact holds.
package androidx.annotation;

public @interface RecentlyNonNull {
}
