/*
 * Declares an empty final class with no fields or methods.
 */
package cn.quarador.diaosikankan.push;

public final class PushPlaceholder
{
}
