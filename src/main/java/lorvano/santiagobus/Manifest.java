/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package lorvano.santiagobus;

public final class Manifest {
 public static final class permission {
  public static final java.lang.String C2D_MESSAGE = "lorvano.santiagobus.permission.C2D_MESSAGE";
 }
}
