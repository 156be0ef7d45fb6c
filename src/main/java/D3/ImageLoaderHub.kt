/*
 * Each interface method here reads `primary` and `secondary` back as the types that one matching
 * constructor stored, so a method works only on an instance built by that constructor, and any
 * other pairing fails its cast. `loadImage` and `loadImageBytes` pass the URL through every
 * rewriter held in `secondary`, then delegate to the loader wrapper in `primary`. `a` memoizes
 * results of the stored compute function in two levels of concurrent maps. `b`, `d` and `e` query
 * the dependency table, and `c` inserts a dependency inside a transaction. `onComplete` drops the
 * completion source from its owner's collection under the owner's lock.
 */
package D3

import E3.d_2
import E3.e_2

import I5.m_2
import I5.n_2

import J5.j_2

import M1.u_2

import V5.p_2

import androidx.work.impl.WorkDatabase_Impl

import c6.i_2

import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.yandex.mobile.ads.impl.xx

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.internal.l_2

import u5.h_2

import u6.P_2
import u6.d0_2
import u6.m0_2
import u6.n0_2
import u6.s_2

/**
 * Объединяет несколько ролей, выбираемых конструктором: загрузчик изображений
 * с переписыванием URL-адресов, доступ к таблице зависимостей WorkManager,
 * кэш сериализаторов и слушатель завершения задачи.
 */
class ImageLoaderHub : d_2, OnCompleteListener<Any?>, N0.b_2, n0_2 {
    /**
     * Holds the main object of whichever constructor ran; `secondary` holds the helper object
     * paired with it.
     */
    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    constructor(owner: u_2, completionSource: TaskCompletionSource<*>) {
        primary = owner
        secondary = completionSource
    }

    /**
     * Stores the purchases list first and the billing result second, the reverse of the parameter
     * order.
     */
    constructor(billingResult: BillingResult, purchases: ArrayList<*>) {
        primary = purchases
        secondary = billingResult
    }

    constructor(providedImageLoader: xx) {
        // `loadImage` and `loadImageBytes` delegate to this wrapper after rewriting the URL.
        primary = R4.e_2(providedImageLoader)
        // Добавляет поддержку ресурсов вида divkit-asset://.
        secondary = A1.a_2.t(AssetUrlResolver())
    }

    constructor(database: WorkDatabase_Impl) {
        primary = database
        // `c` calls `f` on this object to write a dependency row.
        secondary = N0.c_2(database, 0)
    }

    constructor(compute: p_2<*, *, *>) {
        primary = compute as l_2
        // `a` uses this empty map as its first-level cache, keyed per converted key.
        secondary = s_2<Any?>()
    }

    /**
     * Возвращает закэшированный результат для класса и списка типов,
     * вычисляя его при первом обращении.
     */
    override fun a(key: c6.c_2<*>, types: ArrayList<*>): Any? {
        // First level: one entry per key; if the entry's held value is null, it is created through
        // `cacheEntry.a(...)` and then used.
        val cacheEntry = (secondary as s_2<*>).get(B6.b_2.z(key)) as d0_2
        val cached = cacheEntry.a.get()
        val parametrizedEntry = (if (cached == null) cacheEntry.a(h_2(0, 1)) else cached) as m0_2
        // Second level is keyed by the wrapped type list, so a later call whose wrapped list
        // compares equal, for example the same key with types [String, Int] again, returns the
        // stored value without recomputing.
        val wrappedTypes = ArrayList<P_2>(j_2.A(types, 10))
        for (type in types) {
            wrappedTypes.add(P_2(type as i_2))
        }
        val cache: ConcurrentHashMap<Any, Any> = parametrizedEntry.a
        var result: Any? = cache.get(wrappedTypes)
        if (result == null) {
            // A thrown exception is turned into a value by `n_2.a` and cached like a normal
            // result, so later calls with the same types get that stored value back.
            val computed: Any? = try {
                ((primary as l_2) as p_2<Any?, Any?, Any?>).invoke(key, types) as q6.b_2
            } catch (e: Throwable) {
                n_2.a(e)
            }
            val wrapped = m_2<Any?>(computed)
            // If two threads compute at once, `putIfAbsent` keeps the first stored wrapper, and
            // both callers return it; the other computed value is discarded.
            result = cache.putIfAbsent(wrappedTypes, wrapped)
            if (result == null) {
                result = wrapped
            }
        }
        return (result as m_2<*>).c
    }

    /**
     * Lists the work spec ids that depend on the given prerequisite; a null id binds SQL NULL, and
     * `= NULL` never matches, so the result is then empty.
     */
    override fun b(prerequisiteId: String?): ArrayList<String?> {
        val query = p0.l_2.d(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (prerequisiteId == null) {
            query.b0(1)
        } else {
            query.h(1, prerequisiteId)
        }
        val database: p0.j_2 = primary as WorkDatabase_Impl
        database.b()
        val cursor = B6.b_2.F(database, query, false)
        try {
            val ids = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                // A NULL column value is kept as a null element rather than skipped.
                ids.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return ids
        } finally {
            // Runs even if reading throws, so the cursor is closed and the query released on every
            // path.
            cursor.close()
            query.release()
        }
    }

    override fun c(dependency: N0.a_2) {
        val database: p0.j_2 = primary as WorkDatabase_Impl
        database.b()
        // `c()` opens the transaction and `j()` in `finally` closes it; `m()` runs only after `f`
        // returns, so an exception from `f` skips `m()`.
        database.c()
        try {
            (secondary as N0.c_2).f(dependency)
            database.m()
        } finally {
            database.j()
        }
    }

    /**
     * True when no dependency of the work spec points to a prerequisite whose state is not 2; with
     * prerequisites in states 2 and 0 the count is 1, so it returns false. No row read also gives
     * false.
     */
    override fun d(workSpecId: String?): Boolean {
        val query = p0.l_2.d(
            1,
            "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)"
        )
        if (workSpecId == null) {
            query.b0(1)
        } else {
            query.h(1, workSpecId)
        }
        val database: p0.j_2 = primary as WorkDatabase_Impl
        database.b()
        val cursor = B6.b_2.F(database, query, false)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * True when at least one dependency row names this prerequisite; a null id binds NULL, which
     * matches nothing, so the result is false.
     */
    override fun e(prerequisiteId: String?): Boolean {
        val query = p0.l_2.d(1, "SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?")
        if (prerequisiteId == null) {
            query.b0(1)
        } else {
            query.h(1, prerequisiteId)
        }
        val database: p0.j_2 = primary as WorkDatabase_Impl
        database.b()
        val cursor = B6.b_2.F(database, query, false)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Always reports no SVG support.
     */
    override fun hasSvgSupport(): Boolean? = false

    override fun loadImage(imageUrl: String, callback: E3.c_2): e_2 {
        var url = imageUrl
        // Rewriters run in list order, each receiving the previous one's output.
        for (rewriter in secondary as List<UrlRewriter>) {
            url = rewriter.resolveUrl(url)
        }
        return (primary as R4.e_2).loadImage(url, callback)
    }

    override fun loadImageBytes(imageUrl: String, callback: E3.c_2): e_2 {
        var url = imageUrl
        // Same rewriting chain as `loadImage`, so both paths resolve URLs identically.
        for (rewriter in secondary as List<UrlRewriter>) {
            url = rewriter.resolveUrl(url)
        }
        return (primary as R4.e_2).loadImageBytes(url, callback)
    }

    /**
     * Ignores the task's result; it only removes this completion source from `owner.e` while
     * holding `owner.f`.
     */
    override fun onComplete(task: Task<Any?>) {
        val owner = primary as u_2
        val completionSource = secondary as TaskCompletionSource<*>
        synchronized(owner.f) {
            owner.e.remove(completionSource)
        }
    }
}
