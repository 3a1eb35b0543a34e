/*
 * Gives this package the platform's math helpers under its own name, adding nothing.
 */
package game;

public class MathUtil extends app.teleport.MathUtil
{
}
