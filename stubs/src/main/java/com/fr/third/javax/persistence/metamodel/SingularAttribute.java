package com.fr.third.javax.persistence.metamodel;

/**
 * Stand-in for the host platform's bundled persistence metamodel type: a single-valued attribute
 * of entity X with values of type T.
 */
public interface SingularAttribute<X, T> {
}
