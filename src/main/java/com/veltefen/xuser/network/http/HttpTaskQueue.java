/*
 * Runs the app's network tasks on five worker loops and gives each new task to the worker with the
 * shortest list. A caller passes a task to addTask on the shared instance. If there is no network
 * or no worker, the task is failed and reported at once; otherwise it is appended to one worker's
 * list and that worker is woken. Each worker takes its head task, matches its runtime type against
 * a long instanceof chain to call the right transport method, and falls back to a generic HTTP
 * client call for any type without a branch. The task is then reported through
 * HttpTaskObserver.notifyUI in a finally block. A separate pending list lets callers park tasks
 * and later resubmit them in one batch.
 */
package com.veltefen.xuser.network.http;

import android.os.Handler;
import android.os.Looper;

import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.WLog;
import com.veltefen.xuser.network.transport.AddressTransport;
import com.veltefen.xuser.network.transport.AppMenuTransport;
import com.veltefen.xuser.network.transport.AppUserTransport;
import com.veltefen.xuser.network.transport.BandTransport;
import com.veltefen.xuser.network.transport.BindPhoneTransport;
import com.veltefen.xuser.network.transport.BloodPresserTransport;
import com.veltefen.xuser.network.transport.CalendarLogTransport;
import com.veltefen.xuser.network.transport.CheckPromoCodeTransport;
import com.veltefen.xuser.network.transport.CheckUpdateTransport;
import com.veltefen.xuser.network.transport.ChgPwdTransport;
import com.veltefen.xuser.network.transport.CustomerDetailTransport;
import com.veltefen.xuser.network.transport.CustomerListTransport;
import com.veltefen.xuser.network.transport.CustomerTransports;
import com.veltefen.xuser.network.transport.DiaryConsultTransport;
import com.veltefen.xuser.network.transport.DietFoodTransport;
import com.veltefen.xuser.network.transport.DiscoveryTransport;
import com.veltefen.xuser.network.transport.DiseaseTransport;
import com.veltefen.xuser.network.transport.DocLibTransport;
import com.veltefen.xuser.network.transport.DoctorTransports;
import com.veltefen.xuser.network.transport.FavoriteWriteTransport;
import com.veltefen.xuser.network.transport.FriendActionTransport;
import com.veltefen.xuser.network.transport.GetAuthMsgTransport;
import com.veltefen.xuser.network.transport.GetCalendarTransport;
import com.veltefen.xuser.network.transport.GetCircleMsgCountTransport;
import com.veltefen.xuser.network.transport.GetDoctorHomeDataTransport;
import com.veltefen.xuser.network.transport.GetGroupsTransport;
import com.veltefen.xuser.network.transport.GetHomeDoctorDataTransport;
import com.veltefen.xuser.network.transport.GetHomeUserDataTransport;
import com.veltefen.xuser.network.transport.GetHomeUserHeatsTransport;
import com.veltefen.xuser.network.transport.GetLabelsTransport;
import com.veltefen.xuser.network.transport.GetMeetingRoomListTransport;
import com.veltefen.xuser.network.transport.GetMyFriend2Transport;
import com.veltefen.xuser.network.transport.GetUserInfoTransport;
import com.veltefen.xuser.network.transport.GroupTransport;
import com.veltefen.xuser.network.transport.GuideTransports;
import com.veltefen.xuser.network.transport.HealthRecordTransports;
import com.veltefen.xuser.network.transport.LabelWriteTransport;
import com.veltefen.xuser.network.transport.LoginTransport;
import com.veltefen.xuser.network.transport.LogoutTransport;
import com.veltefen.xuser.network.transport.MeetingRoomFileTransport;
import com.veltefen.xuser.network.transport.MeetingRoomInfoTransport;
import com.veltefen.xuser.network.transport.MeetingRoomMemberTransport;
import com.veltefen.xuser.network.transport.MeetingRoomWriteTransport;
import com.veltefen.xuser.network.transport.MyserviceTransport;
import com.veltefen.xuser.network.transport.NavigationTransport;
import com.veltefen.xuser.network.transport.NearUserTransport;
import com.veltefen.xuser.network.transport.OpenAiTransport;
import com.veltefen.xuser.network.transport.PhaseWeightTransport;
import com.veltefen.xuser.network.transport.ReadMenuTransports;
import com.veltefen.xuser.network.transport.RegistTransport;
import com.veltefen.xuser.network.transport.ReplyTemplateTransport;
import com.veltefen.xuser.network.transport.ResetPwdTransport;
import com.veltefen.xuser.network.transport.RunningTransport;
import com.veltefen.xuser.network.transport.SetCalendarReadStatusTransport;
import com.veltefen.xuser.network.transport.SetPwdTransport;
import com.veltefen.xuser.network.transport.ShareSuccessTransport;
import com.veltefen.xuser.network.transport.SignsTransports;
import com.veltefen.xuser.network.transport.SocialListTransports;
import com.veltefen.xuser.network.transport.SportSignTransport;
import com.veltefen.xuser.network.transport.StudyPointsTransport;
import com.veltefen.xuser.network.transport.SupportTransport;
import com.veltefen.xuser.network.transport.ThirdLoginTransport;
import com.veltefen.xuser.network.transport.UnBindPhoneTransport;
import com.veltefen.xuser.network.transport.UpdateUserInfo1Transport;
import com.veltefen.xuser.network.transport.UploadTransport;
import com.veltefen.xuser.network.transport.UserDoctorTransport;
import com.veltefen.xuser.network.transport.UserListTransport;
import com.veltefen.xuser.network.transport.VcodeTransport;

import java.util.ArrayList;
import java.util.LinkedList;

public class HttpTaskQueue implements Runnable{
	/**
	 * The queue's own task list, which run() also uses as its lock and wait/notify monitor. Unlike
	 * a worker's list, a task is removed from this one before it executes, so it only ever holds
	 * tasks that have not started.
	 */
	private LinkedList<HttpTask> taskList = new LinkedList<HttpTask>();
	/**
	 * Tasks parked by addTask2Pend until executeTempTasks resubmits them or clearTempTasks drops
	 * them. Every access in this class holds this list's monitor.
	 */
	private ArrayList<HttpTask> tempList = new ArrayList<HttpTask>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Built eagerly when the class initializes, so the first use of HttpTaskQueue also creates the
	 * five workers and hands them to CommonUtils.es.execute.
	 */
	private static final HttpTaskQueue htq = new HttpTaskQueue();
	/**
	 * Number of TaskRunnable workers the constructor builds. Each worker runs one task at a time
	 * from its own list, so at most this many worker tasks are in progress at once; any further
	 * tasks wait in some worker's list.
	 */
	private final static int QUEUE_NUM = 5;

	/**
	 * Filled once in the constructor and not changed afterwards in this code. addTask holds its
	 * monitor while it chooses a worker and appends, so worker choice and the append happen as one
	 * step for each caller.
	 */
	private ArrayList<TaskRunnable> taskRunnables = new ArrayList<TaskRunnable>();

	/**
	 * Private, so the static htq field is the only instance and the worker set is built exactly
	 * once.
	 */
	private HttpTaskQueue(){
		for (int i = 0; i < QUEUE_NUM; i++) {
			TaskRunnable runnable = new TaskRunnable();
			// Each worker is passed to CommonUtils.es.execute. Its run method is an endless loop
			// that never returns on its own, so it keeps whatever runs it busy for as long as the
			// loop lasts.
			CommonUtils.es.execute(runnable);
			
			// The order of this list is the tie-break order in getFreeQueue: among workers with
			// equal load, the one added first is chosen.
			taskRunnables.add(runnable);
		}
	}

	/**
	 * Returns the instance created at class initialization. Every caller gets the same object, so
	 * all callers share one set of workers and one pending list.
	 */
	public static HttpTaskQueue getInstance(){
		return htq;
	}
	
	/**
	 * Consumer loop for the queue's own list. The wait is inside an if, not a while. After a
	 * wakeup ht is still null, the loop comes round and checks for emptiness again, so a spurious
	 * wakeup or an interrupt only repeats the check.
	 */
	public void run(){
		while(true){
			HttpTask ht = null;
			synchronized (taskList) {
				if(taskList.isEmpty()){
					try {
						// wait releases taskList's monitor while blocked, so producers can take
						// the lock, add a task and notify this loop.
						taskList.wait();
					} catch (InterruptedException e) {
						// The interrupt is printed and swallowed. The thrown InterruptedException
						// has already cleared the thread's interrupt flag, so the loop just comes
						// round and waits again.
						e.printStackTrace();
					}
				} else {
					ht = taskList.removeFirst();
				}
			}
			// The request runs outside the synchronized block, so other threads can use the list
			// while a request is in flight.
			if(ht != null){
				try {
					// Each task gets a fresh NTHttpClient. A false return is turned into an
					// exception, so a refused request and a thrown error go through the same catch
					// block.
					boolean result = new NTHttpClient().execute(ht);
					if(!result){
						throw new Exception("failed");
					}
				}catch (Exception e){
					System.out.println("--->>>> 数据处理异常 1");
					// A task whose result code is already OK keeps it, so an exception after a
					// successful response does not overwrite the success. Any other code is
					// replaced with ERROR and a generic data-processing message.
					if(ht.getResultCode() != HttpTask.ResultCode.OK ){
						ht.setResultCode(HttpTask.ResultCode.ERROR);
						ht.setErrorMsg("数据处理异常");
					}
					e.printStackTrace();
				} finally {
					// Runs on this loop's thread whether the request succeeded, returned false or
					// threw, so each task taken from the list is reported once.
					HttpTaskObserver.notifyUI(ht);
				}
			}
		}
	}
	
	/**
	 * Entry point for callers. A null task is dropped with no report. The network check is made
	 * only here, at submission, so a task accepted here is queued even if the network goes away
	 * before a worker reaches it.
	 */
	public void addTask(HttpTask task){
		if (task == null) {
			return;
		}

		// Without a network the task never reaches a worker and is reported as NO_NET instead.
		if(CommonUtils.hasNet()){
			// Choosing a worker and appending both happen under taskRunnables' monitor, so the
			// next caller's getFreeQueue already counts this task. Example: sizes [1,0,0,2,1].
			// Caller A picks index 1 and appends, giving [1,1,0,2,1]. Caller B then picks index 2
			// instead of also choosing index 1.
			synchronized (taskRunnables) {
				TaskRunnable runnable = getFreeQueue();
				// getFreeQueue returns null only when taskRunnables is empty. In that case the
				// task is marked ERROR with a too-many-requests message and reported at once on
				// the caller's thread instead of being queued.
				if (runnable == null) {
					task.setResultCode(HttpTask.ResultCode.ERROR);
					task.setErrorMsg("当前请求数过多，请稍后重试。");
					HttpTaskObserver.notifyUI(task);
				} else {
					// The worker's addTask appends at the tail and wakes that worker if it is
					// waiting on an empty list.
					runnable.addTask(task);
				}
			}
		} else {
			// NO_NET is a separate code from ERROR, so an observer can tell an offline device from
			// a failed request. The report is synchronous on the calling thread and happens before
			// addTask returns.
			task.setResultCode(HttpTask.ResultCode.NO_NET);
			task.setErrorMsg("当前网络不可用，请检查您的网络设置。");
			HttpTaskObserver.notifyUI(task);
		}
	}


	/**
	 * Linear scan for the worker with the fewest tasks. A worker's size includes the task it is
	 * running, because workers remove their head only after it finishes: an idle worker reports 0,
	 * and a busy one with nothing waiting reports 1. Only a strictly smaller size replaces the
	 * current choice, so ties go to the earliest worker. Sizes [1,1,0,0,2] give index 2, and all
	 * zeros give index 0. The result is null only for an empty list.
	 */
	private TaskRunnable getFreeQueue() {
		TaskRunnable minRunnable = null;
		for (int i = 0; i < taskRunnables.size(); i++) {
			TaskRunnable runnable = taskRunnables.get(i);
			if (minRunnable == null || runnable.getTaskSize() < minRunnable.getTaskSize()) {
				minRunnable = runnable;
			}
		}
		return minRunnable;
	}
	
	/**
	 * Drains the pending list from its end, so tasks are resubmitted newest first: parked A, B, C
	 * reach addTask as C, B, A. Every entry is removed, including PushTask instances. Those are
	 * skipped rather than resubmitted, so they are dropped with no report.
	 */
	public void executeTempTasks(){
		// The pending list's monitor is held across every addTask call. A concurrent addTask2Pend
		// therefore blocks until the drain ends, and addTask takes the taskRunnables and
		// worker-list locks while this one is held.
		synchronized (tempList) {
			for (int i = tempList.size() - 1; i >= 0; i--) {
				HttpTask ht = tempList.remove(i);
				if(ht instanceof PushTask){
					continue;
				}
				// reset() runs on the task before addTask. If the network is down, addTask then
				// marks the task NO_NET and reports it at once. Because it was already removed
				// from this list, it is not parked again.
				ht.reset();
				addTask(ht);
			}
		}
	}
	
	/**
	 * Parks a task without running it. Nothing checks for duplicates, so a task parked twice is
	 * resubmitted twice by executeTempTasks.
	 */
	public void addTask2Pend(HttpTask task){
		synchronized (tempList) {
			tempList.add(task);
		}
	}
	
	/**
	 * Drops every parked task, and none of them is reported to observers.
	 */
	public void clearTempTasks(){
		synchronized (tempList) {
			tempList.clear();
		}
	}
	
	/**
	 * One worker. It owns a FIFO list that addTask appends to and only its own run loop consumes.
	 * The field name shadows the outer queue's taskList, so inside this class taskList always
	 * means the worker's own list.
	 */
	private class TaskRunnable implements Runnable {
		/**
		 * Also serves as the monitor for wait and notifyAll. While a request is in flight, the
		 * head entry is the task being executed, not one that is waiting.
		 */
		private LinkedList<HttpTask> taskList = new LinkedList<HttpTask>();

		/**
		 * Endless worker loop. As in the outer run(), the wait sits in an if: after waking, ht
		 * stays null and the next pass checks the list again.
		 */
		public void run(){
			while(true){
				HttpTask ht = null;
				synchronized (taskList) {
					if(taskList.isEmpty()){
						try {
							// Blocks until addTask appends and calls notifyAll. The monitor is
							// released during the wait, which lets addTask acquire it.
							taskList.wait();
						} catch (InterruptedException e) {
							// The interrupt is printed and swallowed. Its flag is already cleared
							// by the exception, so the worker simply waits again.
							e.printStackTrace();
						}
					} else {
						// getFirst, not removeFirst, so the running task stays at the head and
						// getTaskSize counts it. getFreeQueue therefore sees this worker as busy.
						// Only this loop removes entries, and addTask appends only at the tail, so
						// the head is still this task when the finally block removes it.
						ht = taskList.getFirst();
					}
				}

				// The request runs outside the lock so addTask can append to this worker while it
				// is busy.
				if(ht != null) {
					try {
						// Dispatch by runtime type. The first matching instanceof wins, so if a
						// task class extends another class tested here, its own check must stay
						// above its parent's or the parent's branch will take it. Each branch
						// casts to the type it just tested, so the cast cannot fail. Transport
						// return values are ignored; only a thrown exception sends the task to the
						// catch block below.
						if(ht instanceof GetGroupsTask){
							GetGroupsTransport.fetchViaNetClient((GetGroupsTask) ht);
						} else if(ht instanceof CheckUpdateTask){
							CheckUpdateTransport.checkViaNetClient((CheckUpdateTask) ht);
						} else if(ht instanceof GetAppMenuTask){
							AppMenuTransport.fetchViaNetClient((GetAppMenuTask) ht);
						} else if(ht instanceof GetUserInfoTask){
							GetUserInfoTransport.fetchViaNetClient((GetUserInfoTask) ht);
						} else if(ht instanceof GetLabelsTask){
							GetLabelsTransport.fetchViaNetClient((GetLabelsTask) ht);
						} else if(ht instanceof GetMyFriend2Task){
							GetMyFriend2Transport.fetchViaNetClient((GetMyFriend2Task) ht);
						} else if(ht instanceof GetCalendarTask){
							GetCalendarTransport.fetchViaNetClient((GetCalendarTask) ht);
						} else if(ht instanceof GetHealthMeetingRoomListMineTask){
							// GetMeetingRoomListTransport also serves
							// GetHealthMeetingRoomListAllTask and JoinHealthMeetingRoomTask
							// further down, each through its own entry point, so changing this
							// class affects three task types.
							GetMeetingRoomListTransport.fetchViaNetClient((GetHealthMeetingRoomListMineTask) ht);
						} else if(ht instanceof GetCircleMsgCount){
							GetCircleMsgCountTransport.fetchViaNetClient((GetCircleMsgCount) ht);
						} else if(ht instanceof GetAuthMsgTask){
							GetAuthMsgTransport.fetchViaNetClient((GetAuthMsgTask) ht);
						} else if(ht instanceof SetCalenderReadStatusTask){
							SetCalendarReadStatusTransport.markViaNetClient((SetCalenderReadStatusTask) ht);
						} else if(ht instanceof GetHomeUserDataTask){
							GetHomeUserDataTransport.fetchViaNetClient((GetHomeUserDataTask) ht);
						} else if(ht instanceof GetHomeDoctorDataTask){
							GetHomeDoctorDataTransport.fetchViaNetClient((GetHomeDoctorDataTask) ht);
						} else if(ht instanceof GetHomeUserHeatsTask){
							GetHomeUserHeatsTransport.fetchViaNetClient((GetHomeUserHeatsTask) ht);
						} else if(ht instanceof GetSignsTask){
							// SignsTransports is the target of many branches here, both reads and,
							// further down, writes such as sports, food, steps and physical input.
							// Only the task type decides which of its methods runs.
							SignsTransports.fetchSignsViaNetClient((GetSignsTask) ht);
						} else if(ht instanceof GetDietAnalysisTask){
							SignsTransports.fetchDietAnalysisViaNetClient((GetDietAnalysisTask) ht);
						} else if(ht instanceof GetMineFragmentMenuTask){
							ReadMenuTransports.fetchMineMenuViaNetClient((GetMineFragmentMenuTask) ht);
						} else if(ht instanceof GetAdsTask){
							ReadMenuTransports.fetchAdsViaNetClient((GetAdsTask) ht);
						} else if(ht instanceof GetUserToolsTask){
							ReadMenuTransports.fetchUserToolsViaNetClient((GetUserToolsTask) ht);
						} else if(ht instanceof GetAppCover2Task){
							ReadMenuTransports.fetchAppCover2ViaNetClient((GetAppCover2Task) ht);
						} else if(ht instanceof GetCityServerPointTask){
							ReadMenuTransports.fetchCityServerPointViaNetClient((GetCityServerPointTask) ht);
						} else if(ht instanceof GetIntegralTask){
							ReadMenuTransports.fetchIntegralViaNetClient((GetIntegralTask) ht);
						} else if(ht instanceof GetGroupUsersTask){
							// SocialListTransports serves many task types across this chain, both
							// list reads like this one and later writes such as comments, circle
							// messages and follows.
							SocialListTransports.fetchGroupUsersViaNetClient((GetGroupUsersTask) ht);
						} else if(ht instanceof GetFriendCircleFollowUserTask){
							SocialListTransports.fetchFriendCircleFollowViaNetClient((GetFriendCircleFollowUserTask) ht);
						} else if(ht instanceof GetMyFriendTask){
							SocialListTransports.fetchMyFriendViaNetClient((GetMyFriendTask) ht);
						} else if(ht instanceof GetCircleCommentTask){
							SocialListTransports.fetchCircleCommentViaNetClient((GetCircleCommentTask) ht);
						} else if(ht instanceof GetFavoritesTask){
							SocialListTransports.fetchFavoritesViaNetClient((GetFavoritesTask) ht);
						} else if(ht instanceof PassAuthTask){
							SocialListTransports.passAuthViaNetClient((PassAuthTask) ht);
						} else if(ht instanceof GetUserMissonDayTask){
							GuideTransports.fetchDayViaNetClient((GetUserMissonDayTask) ht);
						} else if(ht instanceof GetUserMissonWeekTask){
							GuideTransports.fetchWeekViaNetClient((GetUserMissonWeekTask) ht);
						} else if(ht instanceof GetUserMissonDay4Task){
							GuideTransports.fetchDay4ViaNetClient((GetUserMissonDay4Task) ht);
						} else if(ht instanceof GetWeightHistoryTask){
							// CustomerTransports serves both weight-history reads: this one and
							// GetWScaleWeightHistoryTask further down, through different methods.
							CustomerTransports.fetchWeightHistoryViaNetClient((GetWeightHistoryTask) ht);
						} else if(ht instanceof GetDoctorPatientsTask){
							DoctorTransports.fetchPatientsViaNetClient((GetDoctorPatientsTask) ht);
						} else if(ht instanceof GetDoctorPatientsFilterItemsTask){
							DoctorTransports.fetchFilterItemsViaNetClient((GetDoctorPatientsFilterItemsTask) ht);
						} else if(ht instanceof GetDoctorWorkdayTask){
							DoctorTransports.fetchWorkdayViaNetClient((GetDoctorWorkdayTask) ht);
						} else if(ht instanceof GetMenstruationBasicDataTask){
							HealthRecordTransports.fetchMenstruationViaNetClient((GetMenstruationBasicDataTask) ht);
						} else if(ht instanceof GetDiseaseTodayTask){
							HealthRecordTransports.fetchDiseaseTodayViaNetClient((GetDiseaseTodayTask) ht);
						} else if(ht instanceof GetReplyTemplateTask){
							ReplyTemplateTransport.fetchViaNetClient((GetReplyTemplateTask) ht);
						} else if(ht instanceof GetDoctorFilterPatientsTask){
							DoctorTransports.fetchFilterPatientsViaNetClient((GetDoctorFilterPatientsTask) ht);
						} else if(ht instanceof GetWScaleWeightTodayTask){
							CustomerTransports.fetchWScaleWeightTodayViaNetClient((GetWScaleWeightTodayTask) ht);
						} else if(ht instanceof GetUserMissonDay3Task){
							GuideTransports.fetchDay3ViaNetClient((GetUserMissonDay3Task) ht);
						} else if(ht instanceof GetDocLibTask){
							DocLibTransport.fetchViaNetClient((GetDocLibTask) ht);
						} else if(ht instanceof GetHealthMeetingRoomInfoTask){
							MeetingRoomInfoTransport.fetchViaNetClient((GetHealthMeetingRoomInfoTask) ht);
						} else if(ht instanceof GetOipMissionCollectionTask){
							GuideTransports.fetchMissionCollectionViaNetClient((GetOipMissionCollectionTask) ht);
						} else if(ht instanceof SearchDoctorPatientsTask){
							DoctorTransports.searchPatientsViaNetClient((SearchDoctorPatientsTask) ht);
						} else if(ht instanceof GetWScaleWeightHistoryTask){
							CustomerTransports.fetchWScaleWeightHistoryViaNetClient((GetWScaleWeightHistoryTask) ht);
						} else if(ht instanceof GetUserMissonDay2Task){
							GuideTransports.fetchDay2ViaNetClient((GetUserMissonDay2Task) ht);
						} else if(ht instanceof GetDocLibTagTask){
							DocLibTransport.fetchTagViaNetClient((GetDocLibTagTask) ht);
						} else if(ht instanceof GetDocLibTag2Task){
							DocLibTransport.fetchTag2ViaNetClient((GetDocLibTag2Task) ht);
						} else if(ht instanceof GetHealthMeetingRoomMembersTask){
							MeetingRoomMemberTransport.fetchMembersViaNetClient((GetHealthMeetingRoomMembersTask) ht);
						} else if(ht instanceof SearchHealthMeetingRoomMemberTask){
							MeetingRoomMemberTransport.searchMemberViaNetClient((SearchHealthMeetingRoomMemberTask) ht);
						} else if(ht instanceof GetDoctorTreatmentSearchRecordTask){
							DoctorTransports.fetchTreatmentSearchViaNetClient((GetDoctorTreatmentSearchRecordTask) ht);
						} else if(ht instanceof GetDoctorWorkStateTask){
							DoctorTransports.fetchWorkStateViaNetClient((GetDoctorWorkStateTask) ht);
						} else if(ht instanceof GetMenstruationByMonthTask){
							HealthRecordTransports.fetchMenstruationByMonthViaNetClient((GetMenstruationByMonthTask) ht);
						} else if(ht instanceof GetTemplateTask){
							DiaryConsultTransport.fetchTemplateViaNetClient((GetTemplateTask) ht);
						} else if(ht instanceof GetTemplateCategoryTask){
							DiaryConsultTransport.fetchTemplateCategoryViaNetClient((GetTemplateCategoryTask) ht);
						} else if(ht instanceof GetConsultationDoctorTagsTask){
							DiaryConsultTransport.fetchConsultationTagsViaNetClient((GetConsultationDoctorTagsTask) ht);
						} else if(ht instanceof GetConsultationDoctorOnlinePriceTask){
							DiaryConsultTransport.fetchConsultationPriceViaNetClient((GetConsultationDoctorOnlinePriceTask) ht);
						} else if(ht instanceof GetCircleOneMsgTask){
							SocialListTransports.fetchCircleOneMsgViaNetClient((GetCircleOneMsgTask) ht);
						} else if(ht instanceof GetCircleMsgTask){
							SocialListTransports.fetchCircleFriendsViaNetClient((GetCircleMsgTask) ht);
						} else if(ht instanceof GetTemplateEventTask){
							DiaryConsultTransport.fetchTemplateEventViaNetClient((GetTemplateEventTask) ht);
						} else if(ht instanceof GetConsultationDoctorInfoTask){
							DiaryConsultTransport.fetchConsultationDoctorInfoViaNetClient((GetConsultationDoctorInfoTask) ht);
						} else if(ht instanceof GetConsultationRecomandDoctorTask){
							// GetConsultationRecomandDoctorTask goes to
							// fetchConsultationVisitHistoryViaNetClient. The separate
							// GetConsultationRecomandDoctorMoreTask further down goes to
							// fetchAllDoctorViaNetClient instead.
							DiaryConsultTransport.fetchConsultationVisitHistoryViaNetClient((GetConsultationRecomandDoctorTask) ht);
						} else if(ht instanceof GetDiscoveryMenuTask){
							DiscoveryTransport.fetchDiscoveryMenuViaNetClient((GetDiscoveryMenuTask) ht);
						} else if(ht instanceof GetOpenSquareNewTask){
							DiscoveryTransport.fetchOpenSquareViaNetClient((GetOpenSquareNewTask) ht);
						} else if(ht instanceof GetHealthCircleMsgTask){
							SocialListTransports.fetchHealthCircleMsgViaNetClient((GetHealthCircleMsgTask) ht);
						} else if(ht instanceof GetConsultationCommentsTask){
							DiaryConsultTransport.fetchConsultationCommentsViaNetClient((GetConsultationCommentsTask) ht);
						} else if(ht instanceof GetDietDataTask){
							CustomerDetailTransport.fetchDietDataViaNetClient((GetDietDataTask) ht);
						} else if(ht instanceof GetUserStudyPointsTask){
							StudyPointsTransport.fetchStudyPointsDayViaNetClient((GetUserStudyPointsTask) ht);
						} else if(ht instanceof GetUserStudyPointsDetailTask){
							StudyPointsTransport.fetchStudyPointsDetailViaNetClient((GetUserStudyPointsDetailTask) ht);
						} else if(ht instanceof GetDiaryReplyTask){
							// GetDiaryReplyTask goes to submitDiaryReplyViaNetClient. The separate
							// DiaryReplyTask type near the end of the chain goes to
							// submitDiaryReplyLegacyViaNetClient, so the two types take different
							// transport methods.
							CustomerDetailTransport.submitDiaryReplyViaNetClient((GetDiaryReplyTask) ht);
						} else if(ht instanceof GetGanYuTask){
							CustomerDetailTransport.submitGanYuViaNetClient((GetGanYuTask) ht);
						} else if(ht instanceof GetSportInfoTask){
							CustomerDetailTransport.fetchSportInfoViaNetClient((GetSportInfoTask) ht);
						} else if(ht instanceof GetWeightPhaseTask){
							CustomerDetailTransport.fetchWeightPhaseViaNetClient((GetWeightPhaseTask) ht);
						} else if(ht instanceof GetPatientDetailTask){
							DoctorTransports.fetchPatientDetailViaNetClient((GetPatientDetailTask) ht);
						} else if(ht instanceof GetDoctorOrderRecordTask){
							DoctorTransports.fetchOrderRecordViaNetClient((GetDoctorOrderRecordTask) ht);
						} else if(ht instanceof GetDoctorTreatmentRecordTask){
							DoctorTransports.fetchTreatmentRecordViaNetClient((GetDoctorTreatmentRecordTask) ht);
						} else if(ht instanceof GetDoctorPrivacySettingTask){
							DoctorTransports.fetchPrivacySettingViaNetClient((GetDoctorPrivacySettingTask) ht);
						} else if(ht instanceof GetHealthDiaryPrivacyTask){
							HealthRecordTransports.fetchHealthDiaryPrivacyViaNetClient((GetHealthDiaryPrivacyTask) ht);
						} else if(ht instanceof GetSMRByMonthTask){
							HealthRecordTransports.fetchSmrByMonthViaNetClient((GetSMRByMonthTask) ht);
						} else if(ht instanceof GetSupportFragmentDataTask){
							SupportTransport.fetchHomepageViaNetClient((GetSupportFragmentDataTask) ht);
						} else if(ht instanceof GetPersonalSuccessThinTask){
							ShareSuccessTransport.fetchPersonalThinCaseViaNetClient((GetPersonalSuccessThinTask) ht);
						} else if(ht instanceof GetDietitianReplyTask){
							HealthRecordTransports.fetchDietitianReplyViaNetClient((GetDietitianReplyTask) ht);
						} else if(ht instanceof GetUserHomePageTask){
							MyserviceTransport.fetchUserHomePageViaNetClient((GetUserHomePageTask) ht);
						} else if(ht instanceof GetDefaultAddressTask){
							AddressTransport.fetchDefaultAddressViaNetClient((GetDefaultAddressTask) ht);
						} else if(ht instanceof GetDietitianCustomerTask){
							MyserviceTransport.fetchDietitianCustomerViaNetClient((GetDietitianCustomerTask) ht);
						} else if(ht instanceof GetNoReplySignsTask){
							CustomerDetailTransport.fetchNoReplySignsViaNetClient((GetNoReplySignsTask) ht);
						} else if(ht instanceof GetConsultationAskDoctorRecordTask){
							DiaryConsultTransport.fetchAskDoctorRecordViaNetClient((GetConsultationAskDoctorRecordTask) ht);
						} else if(ht instanceof GetFriendPhotoTask){
							SportSignTransport.fetchFriendPhotoViaNetClient((GetFriendPhotoTask) ht);
						} else if(ht instanceof GetSportTypeTask){
							SportSignTransport.fetchSportTypeViaNetClient((GetSportTypeTask) ht);
						} else if(ht instanceof GetSportTypeDetailTask){
							SportSignTransport.fetchSportTypeDetailViaNetClient((GetSportTypeDetailTask) ht);
						} else if(ht instanceof GetCustomerSignsTask){
							CustomerDetailTransport.fetchCustomerSignsViaNetClient((GetCustomerSignsTask) ht);
						} else if(ht instanceof GetFriendSignTagTask){
							SportSignTransport.fetchFriendSignTagViaNetClient((GetFriendSignTagTask) ht);
						} else if(ht instanceof GetFriendSignDetailTask){
							SportSignTransport.fetchFriendSignDetailViaNetClient((GetFriendSignDetailTask) ht);
						} else if(ht instanceof GetCustomerPhotoTask){
							CustomerDetailTransport.fetchCustomerPhotoViaNetClient((GetCustomerPhotoTask) ht);
						} else if(ht instanceof GetRunningInfoTask){
							RunningTransport.fetchRunningInfoViaNetClient((GetRunningInfoTask) ht);
						} else if(ht instanceof GetFoodTypeTask){
							DietFoodTransport.fetchFoodTypeViaNetClient((GetFoodTypeTask) ht);
						} else if(ht instanceof GetFoodTypeDetailTask){
							DietFoodTransport.fetchFoodTypeDetailViaNetClient((GetFoodTypeDetailTask) ht);
						} else if(ht instanceof GetRunningRecordTask){
							RunningTransport.fetchRunningRecordViaNetClient((GetRunningRecordTask) ht);
						} else if(ht instanceof GetSignsHistoryTask){
							DietFoodTransport.fetchSignsHistoryViaNetClient((GetSignsHistoryTask) ht);
						} else if(ht instanceof GetCustomerTask){
							CustomerListTransport.fetchCustomerListViaNetClient((GetCustomerTask) ht);
						} else if(ht instanceof GetInterventionHistoryTask){
							DietFoodTransport.fetchInterventionHistoryViaNetClient((GetInterventionHistoryTask) ht);
						} else if(ht instanceof GetRunningRankingTask){
							RunningTransport.fetchRunningRankingViaNetClient((GetRunningRankingTask) ht);
						} else if(ht instanceof GetNearUserTask){
							NearUserTransport.fetchNearUserViaNetClient((GetNearUserTask) ht);
						} else if(ht instanceof GetHistoryPhotoTask){
							DietFoodTransport.fetchHistoryPhotoViaNetClient((GetHistoryPhotoTask) ht);
						} else if(ht instanceof GetDieticianTask){
							UserDoctorTransport.fetchDieticianViaNetClient((GetDieticianTask) ht);
						} else if(ht instanceof GetNearHospitalTask){
							NearUserTransport.fetchNearHospitalViaNetClient((GetNearHospitalTask) ht);
						} else if(ht instanceof GetUserFoodTask){
							DietFoodTransport.fetchUserFoodViaNetClient((GetUserFoodTask) ht);
						} else if(ht instanceof SearchFoodTask){
							DietFoodTransport.fetchSearchFoodViaNetClient((SearchFoodTask) ht);
						} else if(ht instanceof GetFollowDietitianTask){
							CustomerListTransport.fetchFollowDietitianViaNetClient((GetFollowDietitianTask) ht);
						} else if(ht instanceof GetDiaryHistoryTask){
							DietFoodTransport.fetchDiaryHistoryViaNetClient((GetDiaryHistoryTask) ht);
						} else if(ht instanceof GetMyDoctorTask){
							UserDoctorTransport.fetchMyDoctorViaNetClient((GetMyDoctorTask) ht);
						} else if(ht instanceof GetRemindHistoryTask){
							CalendarLogTransport.fetchRemindHistoryViaNetClient((GetRemindHistoryTask) ht);
						} else if(ht instanceof GetPrivacyTask){
							AppUserTransport.fetchPrivacyViaNetClient((GetPrivacyTask) ht);
						} else if(ht instanceof GetHospitalDoctorTask){
							NearUserTransport.fetchHospitalDoctorViaNetClient((GetHospitalDoctorTask) ht);
						} else if(ht instanceof GetRecentFriendTask){
							AppUserTransport.fetchRecentFriendViaNetClient((GetRecentFriendTask) ht);
						} else if(ht instanceof GetMyServiceTask){
							MyserviceTransport.fetchMyServiceViaNetClient((GetMyServiceTask) ht);
						} else if(ht instanceof GetAppsTask){
							AppUserTransport.fetchAppsViaNetClient((GetAppsTask) ht);
						} else if(ht instanceof FindUserTask){
							AppUserTransport.fetchFindUserViaNetClient((FindUserTask) ht);
						} else if(ht instanceof GetCityListTask){
							NearUserTransport.fetchCityListViaNetClient((GetCityListTask) ht);
						} else if(ht instanceof GetGroupNoticeTask){
							GroupTransport.fetchGroupNoticeViaNetClient((GetGroupNoticeTask) ht);
						} else if(ht instanceof GetLabelUsersTask){
							GroupTransport.fetchLabelUsersViaNetClient((GetLabelUsersTask) ht);
						} else if(ht instanceof GetDiseaseHistoryTask){
							DiseaseTransport.fetchDiseaseHistoryViaNetClient((GetDiseaseHistoryTask) ht);
						} else if(ht instanceof GetBandStepsHistoryTask){
							BandTransport.fetchBandStepsHistoryViaNetClient((GetBandStepsHistoryTask) ht);
						} else if(ht instanceof GetBandHeartrateHistoryTask){
							BandTransport.fetchBandHeartrateHistoryViaNetClient((GetBandHeartrateHistoryTask) ht);
						} else if(ht instanceof GetBandSleepHistoryTask){
							BandTransport.fetchBandSleepHistoryViaNetClient((GetBandSleepHistoryTask) ht);
						} else if(ht instanceof GetDiseaseListTask){
							DiseaseTransport.fetchDiseaseListViaNetClient((GetDiseaseListTask) ht);
						} else if(ht instanceof GetNavigaitionUrlTask){
							AppUserTransport.fetchNavigationUrlViaNetClient((GetNavigaitionUrlTask) ht);
						} else if(ht instanceof GetUnknownGroupTask){
							GroupTransport.fetchUnknownGroupViaNetClient((GetUnknownGroupTask) ht);
						} else if(ht instanceof GetBloodPresserTask){
							BloodPresserTransport.fetchBloodPresserViaNetClient((GetBloodPresserTask) ht);
						} else if(ht instanceof GetBloodPresserUserBTask){
							BloodPresserTransport.fetchBloodPresserUserBViaNetClient((GetBloodPresserUserBTask) ht);
						} else if(ht instanceof GetMyNavigationTask){
							NavigationTransport.fetchMyNavigationViaNetClient((GetMyNavigationTask)ht);
						} else if(ht instanceof GetMyNavigation1Task){
							NavigationTransport.fetchMyNavigation1ViaNetClient((GetMyNavigation1Task)ht);
						} else if(ht instanceof GetBloodSugarLinePointTask){
							DiseaseTransport.fetchBloodSugarLinePointViaNetClient((GetBloodSugarLinePointTask)ht);
						} else if(ht instanceof GetReplySearchTask){
							ReplyTemplateTransport.fetchReplySearchViaNetClient((GetReplySearchTask)ht);
						} else if(ht instanceof FindDieticianTask){
							AppUserTransport.fetchFindDieticianViaNetClient((FindDieticianTask)ht);
						} else if(ht instanceof GetChatActivityChatStateTask){
							AppUserTransport.fetchChatActivityChatStateViaNetClient((GetChatActivityChatStateTask)ht);
						} else if(ht instanceof GetHealthCircleTopicTask){
							SocialListTransports.fetchHealthCircleTopicViaNetClient((GetHealthCircleTopicTask)ht);
						} else if(ht instanceof GetMyCircleMsgTask){
							SocialListTransports.fetchMyCircleMsgViaNetClient((GetMyCircleMsgTask)ht);
						} else if(ht instanceof GetConsultationUserConsultFreeCountTask){
							DiaryConsultTransport.fetchConsultationFreeCountViaNetClient((GetConsultationUserConsultFreeCountTask)ht);
						} else if(ht instanceof GetConsultationDoctorOrdersTask){
							DiaryConsultTransport.fetchConsultationDoctorOrdersViaNetClient((GetConsultationDoctorOrdersTask)ht);
						} else if(ht instanceof GetMyAppointRecordsTask){
							UserDoctorTransport.fetchMyAppointRecordsViaNetClient((GetMyAppointRecordsTask)ht);
						} else if(ht instanceof GetHealthMeetingRoomListAllTask){
							// Second of the three GetMeetingRoomListTransport branches; it uses
							// the public-room entry point instead of the one for
							// GetHealthMeetingRoomListMineTask.
							GetMeetingRoomListTransport.fetchPublicRoomListViaNetClient((GetHealthMeetingRoomListAllTask)ht);
						} else if(ht instanceof SearchSportTask){
							SportSignTransport.fetchSearchSportViaNetClient((SearchSportTask)ht);
						} else if(ht instanceof GetHealthMeetingRoomFileListTask){
							MeetingRoomFileTransport.fetchFileListViaNetClient((GetHealthMeetingRoomFileListTask)ht);
						} else if(ht instanceof GetHealthMeetingRoomFileList2Task){
							MeetingRoomFileTransport.fetchFileList2ViaNetClient((GetHealthMeetingRoomFileList2Task)ht);
						} else if(ht instanceof GetConsultationRecomandDoctorMoreTask){
							DiaryConsultTransport.fetchAllDoctorViaNetClient((GetConsultationRecomandDoctorMoreTask)ht);
						} else if(ht instanceof GetOpenCommentTask){
							SocialListTransports.fetchOpenCommentViaNetClient((GetOpenCommentTask)ht);
						} else if(ht instanceof GetUserListTask){
							UserListTransport.fetchViaNetClient((GetUserListTask)ht);
						} else if(ht instanceof GetUserMissonMonthTask){
							GuideTransports.fetchMonthViaNetClient((GetUserMissonMonthTask)ht);
						} else if(ht instanceof FindGroupTask){
							GroupTransport.fetchFindGroupViaNetClient((FindGroupTask) ht);
						} else if(ht instanceof SWMGetPatientsStatisticsTask){
							DoctorTransports.fetchPatientsStatisticsViaNetClient((SWMGetPatientsStatisticsTask)ht);
						} else if(ht instanceof CheckCodeTask){
							VcodeTransport.checkCodeViaNetClient((CheckCodeTask) ht);
						} else if(ht instanceof AddFavoriteTask){
							FavoriteWriteTransport.addFavoriteViaNetClient((AddFavoriteTask) ht);
						} else if(ht instanceof DelFavoriteTask){
							FavoriteWriteTransport.delFavoriteViaNetClient((DelFavoriteTask) ht);
						} else if(ht instanceof AddFriendTask){
							FriendActionTransport.addFriendViaNetClient((AddFriendTask) ht);
						} else if(ht instanceof LikeCustomerTask){
							FriendActionTransport.likeCustomerViaNetClient((LikeCustomerTask) ht);
						} else if(ht instanceof LikeFriendTask){
							FriendActionTransport.likeFriendViaNetClient((LikeFriendTask) ht);
						} else if(ht instanceof JoinHealthMeetingRoomTask){
							GetMeetingRoomListTransport.joinRoomViaNetClient((JoinHealthMeetingRoomTask) ht);
						} else if(ht instanceof FeedBackTask){
							AppUserTransport.feedbackViaNetClient((FeedBackTask) ht);
						} else if(ht instanceof BlackOptTask){
							FriendActionTransport.blackOptViaNetClient((BlackOptTask) ht);
						} else if(ht instanceof DelFriendTask){
							FriendActionTransport.delFriendViaNetClient((DelFriendTask) ht);
						} else if(ht instanceof ComplaintTask){
							AppUserTransport.complaintViaNetClient((ComplaintTask) ht);
						}else if(ht instanceof BindEmailTask){
							AppUserTransport.bindEmailViaNetClient((BindEmailTask) ht);
						} else if(ht instanceof AddReplyTemplateTask){
							ReplyTemplateTransport.addReplyViaNetClient((AddReplyTemplateTask) ht);
						} else if(ht instanceof DelReplyTemplateTask){
							ReplyTemplateTransport.delReplyViaNetClient((DelReplyTemplateTask) ht);
						} else if(ht instanceof FriendCircleFollowTask){
							SocialListTransports.followOpenSquareViaNetClient((FriendCircleFollowTask) ht);
						} else if(ht instanceof FriendCircleFollowCancleTask){
							SocialListTransports.unfollowOpenSquareViaNetClient((FriendCircleFollowCancleTask) ht);
						} else if(ht instanceof AddGroupTask){
							GroupTransport.addGroupViaNetClient((AddGroupTask) ht);
						} else if(ht instanceof DelGroupTask){
							GroupTransport.delGroupViaNetClient((DelGroupTask) ht);
						} else if(ht instanceof CreateCalendarTask){
							// GetCalendarTransport also serves CreateCalendarTask,
							// UpdateCalendarTask and DelCalendarTask through separate create,
							// update and delete methods alongside its fetch.
							GetCalendarTransport.createViaNetClient((CreateCalendarTask) ht);
						} else if(ht instanceof UpdateCalendarTask){
							GetCalendarTransport.updateViaNetClient((UpdateCalendarTask) ht);
						} else if(ht instanceof SetInputSignsTask){
							SignsTransports.inputSignsViaNetClient((SetInputSignsTask) ht);
						} else if(ht instanceof SetRemarkTask){
							FriendActionTransport.setRemarkViaNetClient((SetRemarkTask) ht);
						} else if(ht instanceof CreateLabelTask){
							LabelWriteTransport.createLabelViaNetClient((CreateLabelTask) ht);
						} else if(ht instanceof DelLabelTask){
							LabelWriteTransport.delLabelViaNetClient((DelLabelTask) ht);
						} else if(ht instanceof UpdateLabelTask){
							LabelWriteTransport.updateLabelViaNetClient((UpdateLabelTask) ht);
						} else if(ht instanceof GroupSettingTask){
							GroupTransport.groupSettingViaNetClient((GroupSettingTask) ht);
						} else if(ht instanceof ExitGroupTask){
							GroupTransport.exitGroupViaNetClient((ExitGroupTask) ht);
						} else if(ht instanceof DelCalendarTask){
							GetCalendarTransport.deleteViaNetClient((DelCalendarTask) ht);
						} else if(ht instanceof SetInputSportTask){
							SignsTransports.inputSportViaNetClient((SetInputSportTask) ht);
						} else if(ht instanceof SetInputPhotoTask){
							SignsTransports.inputPhotoViaNetClient((SetInputPhotoTask) ht);
						} else if(ht instanceof AddGroupUserTask){
							GroupTransport.addGroupUserViaNetClient((AddGroupUserTask) ht);
						} else if(ht instanceof DelGroupUserTask){
							GroupTransport.delGroupUserViaNetClient((DelGroupUserTask) ht);
						} else if(ht instanceof UpdateGroupTask){
							GroupTransport.updateGroupViaNetClient((UpdateGroupTask) ht);
						} else if(ht instanceof UpdateGroupNoticeTask){
							GroupTransport.updateGroupNoticeViaNetClient((UpdateGroupNoticeTask) ht);
						} else if(ht instanceof AddGroupNoticeTask){
							GroupTransport.addGroupNoticeViaNetClient((AddGroupNoticeTask) ht);
						} else if(ht instanceof DelSportTask){
							SignsTransports.delSportViaNetClient((DelSportTask) ht);
						} else if(ht instanceof UpdateSportTask){
							SignsTransports.updateSportViaNetClient((UpdateSportTask) ht);
						} else if(ht instanceof AddEatingTask){
							SignsTransports.addEatingViaNetClient((AddEatingTask) ht);
						} else if(ht instanceof SetTodayFoodStatusTask){
							SignsTransports.setTodayFoodStatusViaNetClient((SetTodayFoodStatusTask) ht);
						} else if(ht instanceof CommentCircleMsgTask){
							SocialListTransports.commentCircleMsgViaNetClient((CommentCircleMsgTask) ht);
						} else if(ht instanceof SendCircleMsgTask){
							SocialListTransports.sendCircleMsgViaNetClient((SendCircleMsgTask) ht);
						} else if(ht instanceof DelCircleCommentTask){
							SocialListTransports.delCircleCommentViaNetClient((DelCircleCommentTask) ht);
						} else if(ht instanceof CommentOpenSquareMsgTask){
							SocialListTransports.commentOpenSquareViaNetClient((CommentOpenSquareMsgTask) ht);
						} else if(ht instanceof DelFoodTask){
							SignsTransports.delFoodViaNetClient((DelFoodTask) ht);
						} else if(ht instanceof SetUpdateEatingTask){
							SignsTransports.updateEatingViaNetClient((SetUpdateEatingTask) ht);
						} else if(ht instanceof SetLoseWeightFeelTask){
							SignsTransports.inputFeelViaNetClient((SetLoseWeightFeelTask) ht);
						} else if(ht instanceof SetWeightTopTask){
							PhaseWeightTransport.setWeightTopViaNetClient((SetWeightTopTask) ht);
						} else if(ht instanceof UpdateUserInfoTask){
							// UpdateUserInfoTask goes to
							// UpdateUserInfo1Transport.updateInfoViaNetClient, while
							// UpdateUserInfo1Task near the end goes to updateViaNetClient on the
							// same class.
							UpdateUserInfo1Transport.updateInfoViaNetClient((UpdateUserInfoTask) ht);
						} else if(ht instanceof SetDoctorPrivacySettingTask){
							DoctorTransports.setPrivacySettingViaNetClient((SetDoctorPrivacySettingTask) ht);
						} else if(ht instanceof SetConsultationAskTask){
							DiaryConsultTransport.makeConsultationAskViaNetClient((SetConsultationAskTask) ht);
						} else if(ht instanceof SetDiseaseTodayTask){
							DiseaseTransport.inputDiseaseViaNetClient((SetDiseaseTodayTask) ht);
						} else if(ht instanceof SetHealthDiaryPrivacyTask){
							SignsTransports.setHealthDiaryPrivacyViaNetClient((SetHealthDiaryPrivacyTask) ht);
						} else if(ht instanceof SetDoctorAppointmentTask){
							DoctorTransports.setAppointmentViaNetClient((SetDoctorAppointmentTask) ht);
						} else if(ht instanceof ExitMeetingRoomTask){
							MeetingRoomInfoTransport.exitMeetingRoomViaNetClient((ExitMeetingRoomTask) ht);
						} else if(ht instanceof SetConsultationDoctorOnlineStateTask){
							DiaryConsultTransport.setDoctorOnlineStateViaNetClient((SetConsultationDoctorOnlineStateTask) ht);
						} else if(ht instanceof AddPersonalSuccessThinTask){
							ShareSuccessTransport.addThinCaseViaNetClient((AddPersonalSuccessThinTask) ht);
						} else if(ht instanceof DelCircleMsgTask){
							SocialListTransports.delCircleMsgViaNetClient((DelCircleMsgTask) ht);
						} else if(ht instanceof SetConsultationDoctorEvaluateTask){
							DiaryConsultTransport.evaluateDoctorViaNetClient((SetConsultationDoctorEvaluateTask) ht);
						} else if(ht instanceof SetConsultationDoctorOnlinePriceTask){
							DiaryConsultTransport.setDoctorConsultPriceViaNetClient((SetConsultationDoctorOnlinePriceTask) ht);
						} else if(ht instanceof DelPersonalSuccessThinTask){
							ShareSuccessTransport.delThinCaseViaNetClient((DelPersonalSuccessThinTask) ht);
						} else if(ht instanceof SetDoctorWorkStateTask){
							DoctorTransports.setWorkStateViaNetClient((SetDoctorWorkStateTask) ht);
						} else if(ht instanceof SetDoctorWorkdayTask){
							DoctorTransports.setWorkdayViaNetClient((SetDoctorWorkdayTask) ht);
						} else if(ht instanceof CreateGroupTask){
							GroupTransport.createGroupViaNetClient((CreateGroupTask) ht);
						} else if(ht instanceof SetFriendCircleCoverTask){
							SocialListTransports.setFriendCircleCoverViaNetClient((SetFriendCircleCoverTask) ht);
						} else if(ht instanceof SetFoodLikeTask){
							SignsTransports.likeFoodViaNetClient((SetFoodLikeTask) ht);
						} else if(ht instanceof SetSportLikeTask){
							SignsTransports.likeSportViaNetClient((SetSportLikeTask) ht);
						} else if(ht instanceof SetEatTimeTask){
							SignsTransports.updateEatTimeViaNetClient((SetEatTimeTask) ht);
						} else if(ht instanceof SetInputPhysicalTask){
							SignsTransports.inputPhysicalViaNetClient((SetInputPhysicalTask) ht);
						} else if(ht instanceof SetUserStepsTask){
							// SetUserStepsTask, UpdateStepsTask and UpdateStepsExTask each reach a
							// different SignsTransports method, so a step task must be created
							// with the exact type its method expects.
							SignsTransports.updateUserStepsViaNetClient((SetUserStepsTask) ht);
						} else if(ht instanceof UpdateStepsTask){
							SignsTransports.updateStepsViaNetClient((UpdateStepsTask) ht);
						} else if(ht instanceof SetGoalWeightTask){
							PhaseWeightTransport.setGoalWeightViaNetClient((SetGoalWeightTask) ht);
						} else if(ht instanceof SetWeightLowerTask){
							PhaseWeightTransport.setWeightLowerViaNetClient((SetWeightLowerTask) ht);
						} else if(ht instanceof AddHealthMeetingRoomTask){
							MeetingRoomWriteTransport.createRoomViaNetClient((AddHealthMeetingRoomTask) ht);
						} else if(ht instanceof AddMeetingRoomUserTask){
							MeetingRoomWriteTransport.addMemberViaNetClient((AddMeetingRoomUserTask) ht);
						} else if(ht instanceof DelMeetingRoomUserTask){
							MeetingRoomWriteTransport.delMemberViaNetClient((DelMeetingRoomUserTask) ht);
						} else if(ht instanceof SetHealthMeetingRoomStateTask){
							MeetingRoomWriteTransport.updateRoomStateViaNetClient((SetHealthMeetingRoomStateTask)ht);
						} else if(ht instanceof SetHealthMeetingRoomForbidTask){
							MeetingRoomWriteTransport.setForbidViaNetClient((SetHealthMeetingRoomForbidTask) ht);
						} else if(ht instanceof SetHealthMeetingRoomGuestTask){
							MeetingRoomWriteTransport.setGuestViaNetClient((SetHealthMeetingRoomGuestTask) ht);
						} else if(ht instanceof SetMenstruationBasicDataTask){
							HealthRecordTransports.setMenstruationBasicViaNetClient((SetMenstruationBasicDataTask) ht);
						} else if(ht instanceof SetMenstruationDayDataTask){
							HealthRecordTransports.setMenstruationDayViaNetClient((SetMenstruationDayDataTask) ht);
						} else if(ht instanceof SetSMRDayDataTask){
							HealthRecordTransports.setSmrDayViaNetClient((SetSMRDayDataTask) ht);
						} else if(ht instanceof AddFavoriteLabelTask){
							FavoriteWriteTransport.addFavoriteLabelViaNetClient((AddFavoriteLabelTask) ht);
						} else if(ht instanceof AddHealthMeetingRoomFileTask){
							MeetingRoomFileTransport.addFileViaNetClient((AddHealthMeetingRoomFileTask) ht);
						} else if(ht instanceof DelHealthMeetingRoomFileTask){
							MeetingRoomFileTransport.delFileViaNetClient((DelHealthMeetingRoomFileTask) ht);
						} else if(ht instanceof AddHealthMeetingRoomFolderTask){
							MeetingRoomFileTransport.mkdirViaNetClient((AddHealthMeetingRoomFolderTask) ht);
						} else if(ht instanceof BindBloodPresserToolTask){
							BloodPresserTransport.bindBloodPresserViaNetClient((BindBloodPresserToolTask) ht);
						} else if(ht instanceof UnindBloodPresserToolTask){
							BloodPresserTransport.unbindBloodPresserViaNetClient((UnindBloodPresserToolTask) ht);
						} else if(ht instanceof UpdateHeartBloodTask){
							BloodPresserTransport.updateHeartBloodViaNetClient((UpdateHeartBloodTask) ht);
						} else if(ht instanceof  UpdateSleepTask){
							BandTransport.updateSleepViaNetClient((UpdateSleepTask) ht);
						} else if(ht instanceof  UpdateStepsExTask){
							SignsTransports.updateStepsExViaNetClient((UpdateStepsExTask) ht);
						} else if(ht instanceof  DelRunningRecordTask){
							RunningTransport.delRunningRecordViaNetClient((DelRunningRecordTask) ht);
						} else if(ht instanceof UpdateReplyTemplateTask){
							ReplyTemplateTransport.updateReplyViaNetClient((UpdateReplyTemplateTask) ht);
						} else if(ht instanceof  SetMyQuickReplySortTask){
							ReplyTemplateTransport.setQuickReplySortViaNetClient((SetMyQuickReplySortTask) ht);
						} else if(ht instanceof MoveHealthMeetingRoomFileTask){
							MeetingRoomFileTransport.moveFileViaNetClient((MoveHealthMeetingRoomFileTask) ht);
						} else if(ht instanceof RenameHealthMeetingRoomFileTask){
							MeetingRoomFileTransport.renameFileViaNetClient((RenameHealthMeetingRoomFileTask) ht);
						} else if(ht instanceof SetHealthMeetingRoomFileTask){
							MeetingRoomFileTransport.setFileListViaNetClient((SetHealthMeetingRoomFileTask) ht);
						} else if(ht instanceof DelMeetingRoomTask){
							MeetingRoomWriteTransport.delRoomViaNetClient((DelMeetingRoomTask) ht);
						} else if(ht instanceof AddDietitianCommentTask){
							MyserviceTransport.addDietitianEvaluateViaNetClient((AddDietitianCommentTask) ht);
						} else if(ht instanceof DelOipMissionCollectionTask){
							GuideTransports.delMissionBookmarkViaNetClient((DelOipMissionCollectionTask) ht);
						} else if(ht instanceof DelRemindHistoryTask){
							CalendarLogTransport.delRemindHistoryViaNetClient((DelRemindHistoryTask) ht);
						} else if(ht instanceof BindUserBTask){
							BloodPresserTransport.bindUserBViaNetClient((BindUserBTask) ht);
						} else if(ht instanceof UnbindUserBTask){
							BloodPresserTransport.unbindUserBViaNetClient((UnbindUserBTask) ht);
						} else if(ht instanceof SetUserDiseaseTask){
							DiseaseTransport.setUserDiseaseViaNetClient((SetUserDiseaseTask) ht);
						} else if(ht instanceof SetMyTagTask){
							DocLibTransport.setMyTagViaNetClient((SetMyTagTask) ht);
						} else if(ht instanceof SetCrashLogTask){
							AppUserTransport.uploadCrashLogViaNetClient((SetCrashLogTask) ht);
						} else if(ht instanceof SetBindMECTask){
							AppUserTransport.bindHospitalViaNetClient((SetBindMECTask) ht);
						}else if(ht instanceof SendPhoneTxtMsgTask){
							AppUserTransport.sendPhoneMsgViaNetClient((SendPhoneTxtMsgTask) ht);
						}else if(ht instanceof SendKeFuAITask){
							OpenAiTransport.sendKeFuAiViaNetClient((SendKeFuAITask) ht);
						}
						else if(ht instanceof GetDoctorHomeDataTask){
							// Despite the uneven indentation, the branches from here through
							// ThirdLoginTask belong to the same else-if chain and follow the same
							// first-match rule.
							GetDoctorHomeDataTransport.fetchViaNetClient((GetDoctorHomeDataTask) ht);
					} else if(ht instanceof  GetVcodeTask ){
						VcodeTransport.sendViaNetClient((GetVcodeTask) ht);
					}
						else if(ht instanceof  LoginTask ){
							// Unlike most branches, this one reads the account, password and promo
							// code from the task and passes them as separate arguments next to the
							// task itself.
							LoginTask loginParam = (LoginTask)ht;
						LoginTransport.loginViaNetClient(loginParam,
									loginParam.getAccount(),
									loginParam.getPwd(),
									loginParam.getPromoCode());
					}  	else if(ht instanceof  LogoutTask ){
						LogoutTask logoutParam = (LogoutTask)ht;
							// The logout token comes from the task's bodyKv entry under "token".
							// If that entry is missing or null, an empty string is passed instead.
							Object tokenObj = logoutParam.bodyKv.get("token");
							String token = tokenObj != null ? tokenObj.toString() : "";
							LogoutTransport.logoutViaNetClient(logoutParam, token);
					}else if(ht instanceof  RegistTask ){
							RegistTransport.registViaNetClient((RegistTask) ht);
					} else if(ht instanceof  SetPwdTask  ){
							SetPwdTransport.setPwdViaNetClient((SetPwdTask) ht);
					} else if(ht instanceof  ResetPwdTask ){
							ResetPwdTransport.resetViaNetClient((ResetPwdTask) ht);
					} else if(ht instanceof  ChgPwdTask  ){
							ChgPwdTransport.changeViaNetClient((ChgPwdTask) ht);
					} else if(ht instanceof  BindPhoneTask  ){
							BindPhoneTransport.bindViaNetClient((BindPhoneTask) ht);
					} else if(ht instanceof  UnBindPhoneTask  ){
							UnBindPhoneTransport.unbindViaNetClient((UnBindPhoneTask) ht);
					}  	else if(ht instanceof  CheckPromoCodeTask ) {
							CheckPromoCodeTransport.checkViaNetClient((CheckPromoCodeTask) ht);
					} else if(ht instanceof  UpdateUserInfo1Task ) {
							UpdateUserInfo1Transport.updateViaNetClient((UpdateUserInfo1Task) ht);
					} else if(ht instanceof UploadTask  ){
							UploadTransport.uploadViaNetClient((UploadTask) ht);
					}else if(ht instanceof UploadAiTask  ){
						UploadTransport.uploadAiViaNetClient((UploadAiTask) ht);
					} else if(ht instanceof UploadRunningRecordTask  ){
							RunningTransport.uploadRunningRecordViaNetClient((UploadRunningRecordTask) ht);
					} else if(ht instanceof DiaryReplyTask  ){
							CustomerDetailTransport.submitDiaryReplyLegacyViaNetClient((DiaryReplyTask) ht);
					}  	else if(ht instanceof InterventionTask  ){
							CustomerDetailTransport.submitInterventionViaNetClient((InterventionTask) ht);
					}else if(ht instanceof FriendSettingTask  ){
							FriendActionTransport.friendSettingViaNetClient((FriendSettingTask) ht);
							//第三方登录
					}  	else if(ht instanceof  ThirdLoginTask ){
						ThirdLoginTransport.loginViaNetClient((ThirdLoginTask) ht);
					} else{
							// Fallback for any task type without a branch above: a fresh
							// NTHttpClient executes it. A false result becomes an exception and
							// takes the same catch path. A new task type that needs its own
							// transport must get a branch above this else, otherwise it takes this
							// generic path.
							boolean result = new NTHttpClient().execute(ht);
							if(!result){
								throw new Exception("failed");
							}
						}
					}catch (Exception e){
						// Logs under the HttpConnecter tag with the exception attached. The
						// printed line adds the task's class name, which shows which branch the
						// failure came from.
						WLog.e("HttpConnecter",e.toString(),e);
						System.out.println("--->>>> 数据处理异常 2 + " + ht.getClass().getName() + "/" + e.getMessage());
						// Same rule as the queue's own loop: a task already marked OK keeps OK
						// even if something threw later. Any other code, including one a transport
						// set before throwing, is replaced with ERROR and the generic
						// data-processing message.
						if(ht.getResultCode() != HttpTask.ResultCode.OK ){
							ht.setResultCode(HttpTask.ResultCode.ERROR);
							ht.setErrorMsg("数据处理异常");
						}
					} finally {
						// The head must be removed even after a failure; otherwise the failed task
						// would stay first and be fetched and run again on every pass. The lock is
						// needed because addTask may be changing the same LinkedList from another
						// thread.
						synchronized (taskList) {
							taskList.removeFirst();
						}
						// Reported after removal, outside the lock and on this worker's thread, so
						// getTaskSize no longer counts the task when observers are told.
						HttpTaskObserver.notifyUI(ht);
					} // end exe

				} // end empty
			}
		}

		/**
		 * In the shown code this is called only from HttpTaskQueue.addTask while it holds
		 * taskRunnables' monitor. It appends at the tail and wakes the waiting run loop; only this
		 * worker's loop waits on this list, so notifyAll wakes at most that one thread.
		 */
		public void addTask(HttpTask task){
			synchronized (taskList) {
				taskList.add(task);
				taskList.notifyAll();
			}
		}
		
		/**
		 * Counts waiting tasks plus the one running, since the running task stays at the head
		 * until it finishes. getFreeQueue uses this as its load measure.
		 */
		protected int getTaskSize(){
			return taskList.size();
		}
	}
}
