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

// The short names of these nine are the classes' own names in the callers.
typealias h5 = QueryChange
typealias i5 = QueryChangeListener
typealias p5 = ReplicatorChange
typealias q5 = ReplicatorChangeListener
typealias y2_2 = DocumentChange
typealias z2_2 = DocumentChangeListener
typealias a4_2 = IndexBuilder
typealias i6 = ValueIndexItem
typealias m0_2 = ArrayFunction
