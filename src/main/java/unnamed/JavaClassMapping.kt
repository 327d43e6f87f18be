package unnamed

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Gives the boxed wrapper for a primitive class, e.g. Int::class gives java.lang.Integer, not int;
 * other classes come back unchanged.
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val impl = this as ClassBasedDeclarationContainer
        val jClass = impl.jClass
        if (!jClass.isPrimitive) return jClass as Class<T>

        val name = jClass.name

        // A primitive name not listed here falls back to the primitive class itself.
        val newJClass: Class<out T> = when (name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> Void::class.java
            else -> jClass
        } as Class<out T>

        return newJClass as Class<T>
    }
