/*
 * Click handler put on the check-in button once today is checked in. It goes through the same
 * join-point and closure wrapping as CheckinView$1, but its body is empty. A tap therefore ends
 * without a request, a reward or a stat event from this class.
 */
package com.daltedex.module_pixelpaint.view.lottery;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class CheckinView$3
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final CheckinView checkinView;

  static {
    ajc$preClinit();
  }

  CheckinView$3(CheckinView view) {
    checkinView = view;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("CheckinView.java", CheckinView$3.class);
    // Static part describing onClick, built once when the class loads and shared by every join
    // point this listener creates.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.view.lottery.CheckinView$3", "android.view.View", "view", "", "void"), 194);
  }

  // 今日已签到，点击不做处理
  static final void onClick_aroundBody0(CheckinView$3 listener, View view, JoinPoint joinPoint) {
  }

  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, view, joinPoint};
    tracer.a(new CheckinView$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
