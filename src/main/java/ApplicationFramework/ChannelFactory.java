/*
 * Builds a SecureChannel from the application context; as a functional interface, it can be given
 * as a lambda.
 */
package ApplicationFramework;

@FunctionalInterface
interface ChannelFactory {

    SecureChannel create(ApplicationContext context);
}
