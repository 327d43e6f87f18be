// Stand-in for Google Mobile Ads' initialization status (com.google.android.gms:play-services-ads):
// with no ad server there are no ad adapters to report on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
