/*
 * A Flow that forwards its upstream to the caller's collector through a fresh
 * PreferenceFlowCollector, picking the collector's mode number from its own mode each time collect
 * runs. The upstream's outcome decides the return: the suspension marker passes through so the
 * caller suspends, and any other value becomes Unit.
 */
package app.prefs.flow;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

// Collects the upstream flow through a PreferenceFlowCollector whose mode is chosen by this flow's mode.
public final class SwitchingFlow implements Flow {
   public final int mode;
   public final Flow upstream;

   /**
    * The upstream is not touched until collect runs, and each collect call wraps the collector
    * anew.
    */
   public SwitchingFlow(Flow upstream, int mode) {
      this.mode = mode;
      this.upstream = upstream;
   }

   @Override
   public final Object collect(FlowCollector collector, kotlin.coroutines.Continuation completion) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      // Compared by identity against what the upstream's collect returns.
      Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      Object outcome;
      Flow flow;
      // Mapping: 0 goes to 1, 4 to 5, 10 to 0, 11 through 17 stay the same; every other value,
      // negative or above 17 included, goes to 18.
      switch(this.mode) {
      case 0:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 1), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      case 1:
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      // Mode 9, for example, lands here and collects with collector mode 18, as does mode 42.
      default:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 18), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      case 4:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 5), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      // Mode 10 maps down to collector mode 0, the only branch that lowers the number.
      case 10:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 0), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      // Modes 11 to 17 pass their own number through unchanged.
      case 11:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 11), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      case 12:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 12), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      case 13:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 13), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      case 14:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 14), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      case 15:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 15), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      case 16:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 16), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      case 17:
         flow = this.upstream;
         outcome = flow.collect(new PreferenceFlowCollector(collector, 17), completion);
         if (outcome == suspended) {
            return outcome;
         }

         return unit;
      }
   }
}
