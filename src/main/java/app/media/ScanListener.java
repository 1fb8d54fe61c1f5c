package app.media;

import kotlin.jvm.functions.Function1;

/**
 * Progress callback of the LAN scan (SmbShareManager.discoverHosts): invoked with the number of
 * devices found so far (an Integer). It is a Function1, so the scan's caller passes
 * ActionFunction(3, SmbActivity), which posts the count to the scan dialog.
 */
public interface ScanListener extends Function1 {
}
