/*
 * Abstract Entity subtype that adds no fields or methods of its own.
 */
package net.zenlerix.archipelo.entity;

public abstract class ImmobileEntity extends Entity{
}
