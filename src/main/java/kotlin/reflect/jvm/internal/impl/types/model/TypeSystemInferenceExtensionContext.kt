/*
 * Joins the common-supertypes and base type-system contexts under one interface type.
 */
package kotlin.reflect.jvm.internal.impl.types.model

interface TypeSystemInferenceExtensionContext : TypeSystemCommonSuperTypesContext, TypeSystemContext
