package D3

import e6.j_2
import e6.n_2

/**
 * Преобразует URL-адреса вида divkit-asset:// в адреса file:///android_asset/divkit/.
 */
class AssetUrlResolver : UrlRewriter {
  /**
   * Only URLs that pass the divkit-asset check are mapped into the app's divkit asset folder.
   */
  override fun resolveUrl(imageUrl: String): String = if (j_2.S(imageUrl, "divkit-asset", false)) {
    "file:///android_asset/divkit/${n_2.g0(imageUrl, "divkit-asset://")}"
  } else {
    // Остальные URL-адреса возвращаются без изменений.
    imageUrl
  }
}
