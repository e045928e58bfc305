/*
 * Immutable event that carries a type directory and how many downloads in it succeeded, with value
 * equality over both fields.
 */
package app.download;

import java.util.Objects;

public final class DownloadCompletedEvent {

   public final String typeDir;
   public final int successCount;

   public DownloadCompletedEvent(String typeDir, int successCount) {
      this.typeDir = typeDir;
      this.successCount = successCount;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof DownloadCompletedEvent)) {
         return false;
      }
      DownloadCompletedEvent that = (DownloadCompletedEvent) other;
      return Objects.equals(typeDir, that.typeDir) && successCount == that.successCount;
   }

   @Override
   public final int hashCode() {
      // The hash is typeDir's hash times 31 plus successCount; for example, successCount 3 adds 3
      // to the scaled string hash.
      int result = typeDir.hashCode() * 31;
      return Integer.hashCode(successCount) + result;
   }

   @Override
   public final String toString() {
      return "DownloadCompletedEvent(typeDir=" + typeDir + ", successCount=" + successCount + ")";
   }
}
