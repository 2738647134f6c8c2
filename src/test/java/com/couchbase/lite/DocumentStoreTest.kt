package com.couchbase.lite

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The rules of the store that the data layer rests on, written as the callers write them. */
@RunWith(RobolectricTestRunner::class)
class DocumentStoreTest {
    private lateinit var db: o2_2

    @Before
    fun open() {
        db = o2_2("couchbase_database", r2_2())
    }

    @After
    fun close() {
        db.y0()
    }

    private fun save(id: String, type: String, name: String, sortOrder: Int) {
        val doc = MutableDocument(id)
        doc.p("type", type).p("channels", id.substringBefore("::")).p("name", name).D("sortOrder", sortOrder)
        db.K1().R1(doc)
    }

    @Test
    fun documentsSurviveReopeningAndDeletedOnesAreHidden() {
        val doc = MutableDocument("lcluser::item::a")
        doc.p("name", "Milk").F("category", MutableDictionary().p("id", "GENERAL"))
        doc.O("barcodes", MutableArray().C("4001"))
        doc.f0("picture", Blob("image/jpeg", byteArrayOf(1, 2, 3)))
        db.K1().R1(doc)
        save("lcluser::item::b", "item", "Bread", 2)
        db.K1().s0(db.K1().K0("lcluser::item::b")!!)
        db.close()
        assertNull(db.getPath())

        db = o2_2("couchbase_database", r2_2())
        val read: x2_2 = db.K1().K0("lcluser::item::a")!!
        assertEquals("GENERAL", read.getDictionary("category")!!.toMutable().map["id"])
        assertEquals(listOf(1, 2, 3), read.getBlob("picture")!!.d().map { it.toInt() })
        assertTrue(read.h0().contains("\"@type\":\"blob\""))
        assertNull(db.K1().K0("lcluser::item::b"))
    }

    @Test
    fun queryFiltersWithParametersSortsAndAggregates() {
        save("lcluser::shoppingListItem::1", "shoppingListItem", "b", 5)
        save("lcluser::shoppingListItem::2", "shoppingListItem", "a", 3)
        save("lcluser::shoppingListItem::3", "shoppingListItem", "c", 9)
        save("other::shoppingListItem::4", "shoppingListItem", "d", 1)
        val query: f5 = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(db.defaultCollection))
            .where(Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                .and(Expression.property("channels").equalTo(Expression.K("channel"))))
            .orderBy(Ordering.property("sortOrder").ascending())
        query.c(Parameters().n("channel", "lcluser"))
        assertEquals(listOf("2", "1", "3").map { "lcluser::shoppingListItem::$it" },
            query.execute().allResults().map { it.getString("id") })

        val max = g5.b(c6.c(Function.x(j3_2.L("sortOrder")))).g(n2_2.b(db.K1()))
            .b(j3_2.L("channels").k(j3_2.K("channel")))
        max.c(Parameters().n("channel", "lcluser"))
        assertEquals(9, max.execute().p()!!.getInt(0))
        max.c(Parameters().n("channel", "nobody"))
        assertNull(max.execute().p()!!.getValue(0))
    }

    @Test
    fun liveQueryDeliversFirstResultThenOncePerBatch() {
        val changes = LinkedBlockingQueue<List<String?>>()
        val query = g5.b(c6.d("name")).g(n2_2.b(db.K1())).b(j3_2.L("type").k(j3_2.N("category")))
        val token = query.addChangeListener(QueryChangeListener { change -> changes.add(change.results.map { it.r("name") }) })
        assertEquals(emptyList<String>(), changes.poll(5, TimeUnit.SECONDS))

        db.H2 {
            save("lcluser::category::1", "category", "Fruit", 1)
            save("lcluser::category::2", "category", "Dairy", 2)
        }
        assertEquals(listOf("Fruit", "Dairy"), changes.poll(5, TimeUnit.SECONDS))
        save("lcluser::unit::1", "unit", "kg", 1)
        token.o()
        save("lcluser::category::3", "category", "Bakery", 3)
        assertNull(changes.poll(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun failedBatchLeavesNothingBehind() {
        try {
            db.H2 {
                save("lcluser::unit::1", "unit", "kg", 1)
                throw CouchbaseLiteException("stop")
            }
        } catch (e: m2_2) {
        }
        assertNull(db.K1().K0("lcluser::unit::1"))
    }
}
