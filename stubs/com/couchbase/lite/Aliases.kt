// This project's small replacement of Couchbase Lite for the callers here: the names under which the callers also
// use its classes. Each pair is one type, so values pass between the two spellings.
package com.couchbase.lite

typealias x2_2 = Document
typealias x4 = MutableDocument
typealias s0_2 = Blob
typealias m2_2 = CouchbaseLiteException
typealias o2_2 = Database
typealias r2_2 = DatabaseConfiguration
typealias n2_2 = DataSource
typealias g5 = QueryBuilder
typealias c6 = SelectResult
typealias r4 = Meta
typealias j3_2 = Expression
typealias b5 = Ordering
typealias f5 = Query
typealias z5 = ResultSet
typealias j4 = ListenerToken
typealias n5 = Replicator
typealias w5_2 = ReplicatorType
typealias o5 = ReplicatorActivityLevel
typealias e3_2 = DocumentReplication

// These six are used from Java sources too, so the Java types carry the short names.
typealias QueryChange = h5
typealias QueryChangeListener = i5
typealias ReplicatorChange = p5
typealias ReplicatorChangeListener = q5
typealias DocumentChange = y2_2
typealias DocumentChangeListener = z2_2
