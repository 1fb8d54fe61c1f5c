// Stand-in name used by the app's code for an R8-merged media3 class; kind 11 (SmbDataSource2) stands for empty
// HttpDataSource.RequestProperties, which DefaultDataSource's own HTTP source already uses, so it carries nothing.
// Also a parameter type of an empty AnalyticsListener override (onEvents' AnalyticsListener.Events).
package A0;

public final class d_2 {
    public d_2(int kind) {
    }
}
