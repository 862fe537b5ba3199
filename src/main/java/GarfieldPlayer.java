import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GarfieldPlayer
{
	public final byte PLAYER_STAND = 1;
	public final byte PLAYER_ASCEND = 2;
	public final byte PLAYER_DESCEND = 3;
	public final byte PLAYER_FALL = 4;
	public final byte PLAYER_SINK = 5;
	public final byte PLAYER_SHOCK = 6;
	public final byte PLAYER_WET = 7;
	public final byte PLAYER_COLD = 8;
	public final byte ALIGN_LEFT = 9;
	public final byte ALIGN_RIGHT= 10;
	public final byte PLAYER_JUMP_LIGHT = 11;
	public final byte PLAYER_JUMP = 12;
   	public final byte PLAYER_DIE = 13;

    public int posX=0;     /// x,y position of the player
    public int posY=67;

    public int animState = 0;  /// current animation state, set to PLAYER_STAND in the constructor
	public int frameCounter = 0; /// frame counter for the animation of the garfield
	public int frameWidth = 0;   /// width of one frame of the current sprite sheet
	public int frameHeight = 0;  /// height of one frame of the current sprite sheet
	public int collisionFlag = 0; /// flag that indicates if there was a collision
	public int renderMode = 0; /// ALIGN_LEFT draws normally, any other value draws mirrored

    public Image currentImage=null; /// sprite sheet for the current animation state
    public Image pieImage = null; /// Pie image
	public Image eyelidsImage = null;   /// to store eyelids image

	public DirectGraphics directGraphics;	/// Nokia graphics used for mirrored drawing
	
	public Trajectory track; 		/// trajectory of the jump and the aiming angle
	/* Index into the trajectory points */
    public int pathIndex=0;
	/* Horizontal offsets recorded while jumping, replayed while falling back */ 
	public int jumpOffsets[];
	/* Current position of the pie aim marker */
	public int pieX=0,
		pieY=0;
	/* Initial position of the pie aim marker */
	public int originX, originY;
	
	public int tempCounter = 0,
		tempIndex=0;

	/* base points for arcs of various angles */
	public int baseX = 0,
		baseY = 0;
	public int [] [] arcAngle90, arcAngle100, arcAngle110, arcAngle120, arcAngle130, arcAngle140, arcAngle150, arcAngle160, arcAngle170, arcAngle180;

	/* Progress along the arc */
	public byte step;

	public int debugMode = 0;
	
	/**
	 * To create a garfield player, by default in gliding mode with eyes blinking 
	 */
    public GarfieldPlayer()
    {
        animState = PLAYER_STAND;

        // Must run before buildTrajectories, which reads frameWidth to place the arcs.
        loadStateImage();

		// Must exist before buildTrajectories, which sets track.angle.
		track = new Trajectory();

		jumpOffsets = new int[50];

		renderMode = ALIGN_LEFT;

		buildTrajectories(); /* Builds the arcs and sets the default angle of 90 */

		originX = pieX;
		originY = pieY;

		/* Loading Images that can be used for the whole class */
		try {
			eyelidsImage = Image.createImage("/garfield/eyelids.png");
			pieImage = Image.createImage("/pie.png");	
		} catch (Exception e) {
			System.out.println("Error loading pie Image "+e);
		}
    }

    public void loadStateImage()
    {
		// Cleared first so a failed load leaves null, not the previous sheet; frameWidth and
		// frameHeight then keep their old values.
		currentImage=null;

		try
		{
			if (animState==PLAYER_SINK)
			{
				currentImage=Image.createImage("/garfield/sink.png");
				frameWidth=currentImage.getWidth()/4;
				frameHeight=currentImage.getHeight();
			}
			else if (animState==PLAYER_SHOCK)
			{
				currentImage=Image.createImage("/garfield/shock.png");
				frameWidth=currentImage.getWidth()/3;
				frameHeight=currentImage.getHeight();
			}
			else if (animState==PLAYER_WET)
			{
				currentImage=Image.createImage("/garfield/garf_in_rain.png");
				frameWidth=currentImage.getWidth()/4;
				frameHeight=currentImage.getHeight();
			}
			else if (animState==PLAYER_COLD)
			{
				currentImage=Image.createImage("/garfield/freeze.png");
				frameWidth=currentImage.getWidth()/4;
				frameHeight=currentImage.getHeight();
			}
			else
			{
				currentImage=Image.createImage("/garfield/garfield.png");
				// The main sheet has 11 frames, indexed 0 to 10 in paint; sink, wet and cold have
				// 4 and shock has 3.
				frameWidth=currentImage.getWidth()/11;
				frameHeight=currentImage.getHeight();
			}
		}
		catch (Exception e)
		{
			System.out.println(" Error loading garfield image "+e);
		}
	}

    /*
    Draws Garfield for the current animation state and advances the animation.
    */
    public void paint(Graphics g)
    {
    	if (animState==PLAYER_STAND)
		{
			g.setClip(posX,posY,frameWidth,frameHeight);

			if (renderMode == ALIGN_LEFT) {
				// The sheet is drawn shifted left by k frame widths so the clip shows only frame
				// k; with frameWidth 40, frame 2 is drawn at posX-80 and the clip keeps its 40
				// columns.
				g.drawImage(currentImage,posX-2*frameWidth,posY,Graphics.LEFT|Graphics.TOP);

				// Eyelids show on every 5th paint: after a reset the counter runs 1 to 4 without
				// them and shows them at 5. From the initial 0 the first blink is on the 6th
				// paint.
				if(frameCounter >= 5) {
					g.drawImage(eyelidsImage, (posX-2*frameWidth) + 85, posY + 7, Graphics.LEFT | Graphics.TOP);
					/* Reset frame counter i.e. number of frames for which eyelids will close down */
					frameCounter = 0;
				}
				frameCounter++;
			} else {
				/* Mirrored drawing through the Nokia DirectGraphics API */
				directGraphics = DirectUtils.getDirectGraphics(g);
				
				// Flipping an 11-frame sheet reverses frame order, so flipped frame k is original
				// frame 10-k when the width is a multiple of 11; frame 8 here mirrors frame 2
				// above, as 7/6, 5 and 4 mirror 3/4, 5 and 6 below.
				directGraphics.drawImage(currentImage, (posX-8*frameWidth),posY,Graphics.LEFT|Graphics.TOP,DirectGraphics.FLIP_HORIZONTAL);
				if(frameCounter >= 5) {
					directGraphics.drawImage(eyelidsImage, (posX-8*frameWidth) + 291, posY + 7, Graphics.LEFT | Graphics.TOP,DirectGraphics.FLIP_HORIZONTAL);
					/* Reset frame counter i.e. number of frames for which eyelids will close down */
					frameCounter = 0;
				}
				frameCounter++;
			}
			// If drawing the pie or aim throws, the exception is logged and updateVelocity is
			// skipped for that paint.
			try {
				/* To draw pie and the aim marker while gliding */
				drawPieAndAim(g);
				track.updateVelocity();
			} catch (Exception e) {
				System.out.println("Yo mapper error "+ e);
			}
		}
		else if (animState==PLAYER_DIE)
        {
        	g.setClip(posX,posY,frameWidth,frameHeight);

			// A 7-paint loop: counter 0-1 shows frame 1, 2-3 frame 7, 4-6 frame 8, then it resets
			// to 0.
			if(frameCounter >= 0 && frameCounter < 2)
			{
				g.drawImage(currentImage,posX-1*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 2 && frameCounter < 4)
			{
				g.drawImage(currentImage,posX-7*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}			
        	else if(frameCounter >= 4 && frameCounter <=5) {
				g.drawImage(currentImage,posX-8*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;	
        	}
        	else if(frameCounter == 6) {
				g.drawImage(currentImage,posX-8*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
				/* Reset to first pose */
				frameCounter = 0;
        	}
        }
        else if (animState==PLAYER_ASCEND)
		{
			/* Follow the trajectory points while the step lasts */
			if(step <= 0)
			{
				/* End of the jump, start falling back */
				animState=PLAYER_DESCEND;

			   	// Steps back to the last point visited, since the increment below already moved
			   	// past it.
			   	pathIndex=pathIndex-1;
			}
		    else if(step > 0)
		    {
		   		posX=track.points[pathIndex][0];
		    	posY=track.points[pathIndex][1];

		    	try
		    	{
			    	// Stores twice the distance to the final point, so the fall replays x as
			    	// 2*endX - x, the path mirrored about the end; endX 50 and x 40 give offset 20
			    	// and a fall x of 60. pathIndex must stay below 50, else the exception is only
			    	// logged and the offset is not recorded.
			    	jumpOffsets[pathIndex]=(track.points[track.count][0]-posX)*2;
		    	}
		    	catch(Exception e)
		    	{
		    		System.out.println("Yo array error "+ e);
		    	}

		    	// Each paint uses one point and takes 2 from step, so a jump starting at step S
		    	// visits about S/2 points.
		    	step -= 2;
				pathIndex=pathIndex+1;
		    }

			// Drawing the jumping garfield
			g.setClip(posX,posY,frameWidth,frameHeight);
			if (renderMode == ALIGN_LEFT) {
				if(frameCounter >= 0 && frameCounter < 1)
				{
					g.drawImage(currentImage,posX-3*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
					frameCounter++;
				}
				else if(frameCounter >= 1)
				{
					g.drawImage(currentImage,posX-4*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
					frameCounter++;
				} 
			} else {// Mirror images
				directGraphics = DirectUtils.getDirectGraphics(g);
				
				if(frameCounter >= 0 && frameCounter < 1)
				{
					directGraphics.drawImage(currentImage,posX-7*frameWidth,posY,Graphics.LEFT|Graphics.TOP,DirectGraphics.FLIP_HORIZONTAL);
					
					frameCounter++;
				}
				else if(frameCounter >= 1)
				{
					directGraphics.drawImage(currentImage,posX-6*frameWidth,posY,Graphics.LEFT|Graphics.TOP,DirectGraphics.FLIP_HORIZONTAL);
					frameCounter++;
				} 
			}


		}
		else if (animState==PLAYER_DESCEND)
		{
			/* Falling back along the recorded jump, then straight down */
			if(step <= 0 && pathIndex >= 1)
			{
				// Replays the jump backwards down to index 1; index 0 is never replayed, and once
				// pathIndex reaches 0 the else branch falls 4 pixels per paint.
				posX = track.points[pathIndex][0]+jumpOffsets[pathIndex];

				posY = track.points[pathIndex][1];
				pathIndex = pathIndex - 1;
			}
			else
			{
				posY=posY+4;
			} 

			g.setClip(posX,posY,frameWidth,frameHeight);
			if (renderMode == ALIGN_LEFT) {
				g.drawImage(currentImage,posX-5*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
			} else {
				directGraphics = DirectUtils.getDirectGraphics(g);
				directGraphics.drawImage(currentImage,posX-5*frameWidth,posY,Graphics.LEFT|Graphics.TOP,DirectGraphics.FLIP_HORIZONTAL);
			}

		}
		else if (animState==PLAYER_FALL)
		{
			posY=posY+2;

			g.setClip(posX,posY,frameWidth,frameHeight);
			// Frame 9 shows once, then the counter alternates 1 and 2, showing frames 10 and 9 in
			// turn while posY grows 2 per paint.
			if(frameCounter >= 0 && frameCounter < 1)
			{
				g.drawImage(currentImage,posX-9*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 1 && frameCounter < 2)
			{
				g.drawImage(currentImage, posX-10*frameWidth, posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if (frameCounter == 2)
			{
				g.drawImage(currentImage,posX-9*frameWidth, posY,Graphics.LEFT|Graphics.TOP);
				frameCounter = 1;
			}

		}
		else if (animState==PLAYER_SINK)
		{
			int yShift=5;

			// The clip is yShift taller so the lowered frames are not cut off.
			g.setClip(posX,posY,frameWidth,frameHeight+yShift);

			// Each frame lasts 3 paints; from counter 9 on the last frame holds while the counter
			// keeps counting.
			if(frameCounter >= 0 && frameCounter < 3)
			{
				/* first frame drawn without the vertical shift */
				g.drawImage(currentImage,posX,posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 3 && frameCounter < 6)
			{
				g.drawImage(currentImage,posX-1*frameWidth,posY+yShift,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 6 && frameCounter < 9)
			{
				g.drawImage(currentImage,posX-2*frameWidth,posY+yShift,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
        	else if(frameCounter >= 9) {
				g.drawImage(currentImage,posX-3*frameWidth,posY+yShift,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
        	}


		}
		else if (animState==PLAYER_SHOCK)
		{
			// The shock sprite is drawn shifted up and to the left
			int shockOffsetY=10;
			int shockOffsetX=7;

			g.setClip(posX-shockOffsetX,posY-shockOffsetY,frameWidth,frameHeight);
			if(frameCounter >= 0 && frameCounter < 3)
			{
				g.drawImage(currentImage,posX-shockOffsetX,posY-shockOffsetY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 3 && frameCounter < 6)
			{
				g.drawImage(currentImage,(posX-shockOffsetX)-1*frameWidth,posY-shockOffsetY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 6)
			{
				g.drawImage(currentImage,(posX-shockOffsetX)-2*frameWidth,posY-shockOffsetY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}

		}
		else if (animState==PLAYER_WET)
		{
			int wetOffsetY=8;

			// Drawing the wet garfield
			g.setClip(posX,posY - wetOffsetY,frameWidth,frameHeight);
			if(frameCounter >= 0 && frameCounter < 3)
			{
				g.drawImage(currentImage,posX,posY-wetOffsetY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 3 && frameCounter < 6)
			{
				g.drawImage(currentImage,(posX)-1*frameWidth,posY-wetOffsetY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 6 && frameCounter < 9)
			{
				g.drawImage(currentImage,(posX)-2*frameWidth,posY-wetOffsetY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;	
			}
        	else if(frameCounter >= 9) {
				g.drawImage(currentImage,(posX)-3*frameWidth,posY-wetOffsetY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
        	}



		}
		else if (animState==PLAYER_COLD)
		{
			g.setClip(posX,posY,frameWidth,frameHeight);

			if(frameCounter >= 0 && frameCounter < 3)
			{
				g.drawImage(currentImage,posX,posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 3 && frameCounter < 6)
			{
				g.drawImage(currentImage,posX-1*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
			else if(frameCounter >= 6 && frameCounter < 9)
			{
				g.drawImage(currentImage,posX-2*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
			}
        	else if(frameCounter >= 9) {
				g.drawImage(currentImage,posX-3*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
				frameCounter++;
        	}

		}
		else if (animState==PLAYER_JUMP_LIGHT)
		{
			// Clipping 8 pixels short hides the bottom of the frame.
			g.setClip(posX,posY,frameWidth,frameHeight-8);
			if (renderMode == ALIGN_LEFT) {
				g.drawImage(currentImage, posX-6*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
			} else {
				directGraphics = DirectUtils.getDirectGraphics(g);
				directGraphics.drawImage(currentImage, posX-4*frameWidth,posY,Graphics.LEFT|Graphics.TOP,DirectGraphics.FLIP_HORIZONTAL);
			}
		}
		else if (animState==PLAYER_JUMP)
		{
			g.setClip(posX,posY,frameWidth,frameHeight);
			if (renderMode == ALIGN_LEFT) {
				g.drawImage(currentImage, posX-6*frameWidth,posY,Graphics.LEFT|Graphics.TOP);
			} else {
				directGraphics = DirectUtils.getDirectGraphics(g);
				directGraphics.drawImage(currentImage, posX-4*frameWidth,posY,Graphics.LEFT|Graphics.TOP,DirectGraphics.FLIP_HORIZONTAL);
			}
		}

		/* Share the current position with the trajectory */
		track.oldX = posX;
		// Runs for every state, including ones that draw nothing.
		track.oldY = posY;
    }

    /*
    	collideWithPlatform : Checks whether the bottom strip of garfield lands on the top strip of the cloud.
    	On a landing garfield is placed on the cloud and 1 is returned, otherwise 0.
    */
    public int collideWithPlatform(Cloud cloud, Graphics context)
    {
		// Type 5 clouds never report a landing while seconds is 20 to 40 inclusive.
		if ( cloud.type == 5 && 
			 (cloud.seconds >= 20 && cloud.seconds <= 40)
		   ) { // no collision during this part of the cloud's cycle
			collisionFlag = 0;
		} else if ((((posX +10+ frameWidth-20) >= cloud.x+8
			         && (posX +10) <= cloud.x+cloud.width-20+10)
			         && ((posY + frameHeight) >= cloud.y+5
			         && (posY + frameHeight) - 5 <= cloud.y+5+4)))
	        {
				if(debugMode == 1) {
					context.setColor(255,255,0);
					context.drawString("COLLIDED", 0, 0, Graphics.TOP | Graphics.LEFT);
				}

				posX = cloud.x;
				// Puts the feet at cloud.y+8, inside the landing window of cloud.y+5 to
				// cloud.y+14, so later calls keep reporting the landing.
				posY = cloud.y-frameHeight+8;
				collisionFlag = 1;
	        }
	        else
	        {
				collisionFlag = 0;

				// Only when the replayed fall has ended (state 3, pathIndex 0) and the feet are
				// more than 10 pixels below the cloud top does Garfield switch to the sinking
				// fall; frameCounter is reset so state 4 starts on its first frame.
				if ((posY + frameHeight - 5) > (cloud.y + 5)
						 && (animState == PLAYER_DESCEND) && (pathIndex == 0))
				{
					System.out.println("Yo");
					frameCounter = 0;
					animState = PLAYER_FALL;
				}
	        }


		if(debugMode == 1) {
			/* 
			 *	Garfield geometry 
			*/
	        context.setColor(0,0,0);
	        context.drawRect(posX +10, posY + frameHeight - 5, frameWidth-20, 5);

			/*
			 *	Cloud Geometry
			*/
	        context.setColor(0,0,255);
	        context.drawRect(cloud.x+10, cloud.y+5, cloud.width-20, 4);
		}
		return collisionFlag;
    }

    /*
    	collideWithTarget : Checks the garfield rectangle against the rectangle of the target
    */
    public byte collideWithTarget(Goodie target, Graphics context)
    {
        byte bResult = 0;

		if(debugMode == 1) {		
			// The debug drawing leaves this clip set for the caller.
			context.setClip(0,0,100,100);

			// Garfield
			context.setColor(0,0,0);
			context.drawRect(posX+10, posY+10, frameWidth-20, frameHeight-10);

			// Target
			context.setColor(0,0,255);
			context.drawRect(target.x, target.y, target.frameWidth, target.frameHeight);
		}

    	/*
    		Condition for collision : the rectangles overlap horizontally and vertically
    	 */
        if (((posX +10+ frameWidth-20)>= target.x
        	 && (posX +10) <= (target.x + target.frameWidth)
        	 && ((posY + frameHeight)>= target.y
        	 && (posY +10) <= (target.y + target.frameHeight))))
        {
            bResult = 1;
        }

		return bResult;
    }

	public byte collideWithBlock(Glider block, Graphics g) {
		byte retVal = 0;

		if(debugMode == 1) {
			// The debug drawing leaves the block's clip set for the caller.
			g.setClip(posX, posY,100,100);
			
			g.setColor(0,0,0);
			g.drawRect(posX+10, posY+10, frameWidth-20, frameHeight-10);
					
			g.setColor(0,0,255);
			g.setClip(block.x, block.y, 100, 100);
			g.drawRect(block.x + 24, block.y + 2, 20, 5);
		}

		// Hit box spans block.x to block.x+44 across and block.y to block.y+7 down; edges touching
		// count as a hit.
		if (((posX +10+ frameWidth-20)>= block.x
        	 && (posX +10) <= (block.x + 24 + 20)
        	 && ((posY + frameHeight)>= block.y
        	 && (posY + 10) <= (block.y + 2 + 5))))
		{
			retVal = 1;
		} else {
			retVal = 0;	
		}

		return retVal;
    }

	/**
	 * To generate the trajectory points for Garfield
	 * The positive side trajectories are here and their counterparts are mirrored
	 * when the pie position is computed
	 */
	public void buildTrajectories() {
		if(renderMode == ALIGN_LEFT) {
			// The arcs hold absolute points from posX and posY at call time and do not follow
			// later moves. From the constructor's 0,67 and frameWidth 40: baseX = 20-1+13 = 32,
			// baseY = 67-6+35 = 96.
			baseX = posX + frameWidth/2 - 1 + 13;
			baseY = posY - 6 + 35;
		} else {
			baseX = posX + frameWidth/2 - 1 - 14;
			baseY = posY - 6 + 35;	
		}


		arcAngle90 = new int[7][2];
		arcAngle90 = new int[][] { { baseX, baseY }, { baseX, baseY - 9 }, { baseX, baseY - 14 }, { baseX, baseY - 19 }, { baseX, baseY - 22 },
				{ baseX, baseY - 26 }, { baseX, baseY - 30 }, { baseX, baseY - 34 } };

		/* Angle equal to 100 degree */
		arcAngle100 = new int[][] { { baseX, baseY }, { baseX + 2, baseY - 9 }, { baseX + 3, baseY - 13 }, { baseX + 3, baseY - 18 },
				{ baseX + 4, baseY - 22 }, { baseX + 4, baseY - 25 }, { baseX + 5, baseY - 29 }, { baseX + 5, baseY - 34 }};

		/* Angle equal to 110 degree */
		arcAngle110 = new int[][] { { baseX, baseY }, { baseX + 3, baseY - 9 }, { baseX + 4, baseY - 13 }, { baseX + 6, baseY - 17 }, { baseX + 7, baseY - 21 },
				{ baseX + 8, baseY - 25 }, { baseX + 9, baseY - 28 }, { baseX + 10, baseY - 32 } };

		/* Angle equal to 120 degree */
		arcAngle120 = new int[][] { { baseX, baseY }, { baseX + 5, baseY - 8 }, { baseX + 7, baseY - 12 }, { baseX + 9, baseY - 15 }, { baseX + 11, baseY - 18 },
				{ baseX + 13, baseY - 22 }, { baseX + 15, baseY - 25 }, { baseX + 17, baseY - 29 }  };

		/* Angle equal to 130 degree */
		arcAngle130 = new int[][] { { baseX, baseY }, { baseX + 6, baseY - 7 }, { baseX + 8, baseY - 11 }, { baseX + 9, baseY - 13 }, { baseX + 14, baseY - 17 },
				{ baseX + 16, baseY - 20 }, { baseX + 19, baseY - 23 }, { baseX + 21, baseY - 26 }  };

		/* Angle equal to 140 degree */
		arcAngle140 = new int[][] { { baseX, baseY }, { baseX + 8, baseY - 6 }, { baseX + 11, baseY - 8 }, { baseX + 14, baseY - 11 }, { baseX + 17, baseY - 12 },
				{ baseX + 20, baseY - 16 }, { baseX + 23, baseY - 19 }, { baseX + 27, baseY - 21 } };

		/* Angle equal to 150 degree */
		arcAngle150  = new int[][] { { baseX, baseY }, { baseX + 8, baseY - 5 }, { baseX + 12, baseY - 7 }, { baseX + 16, baseY - 9 }, { baseX + 19, baseY - 10 },
				{ baseX + 22, baseY - 13 }, { baseX + 26, baseY - 15 }, { baseX + 29, baseY - 17 }  };

		/* Angle equal to 160 degree */
		arcAngle160  = new int[][] { { baseX, baseY }, { baseX + 9, baseY - 3 }, { baseX + 13, baseY - 4 }, { baseX + 17, baseY - 6 }, { baseX + 21, baseY - 7 },
				{ baseX + 24, baseY - 8 }, { baseX + 28, baseY - 10 }, { baseX + 33, baseY - 11 } };

		/* Angle equal to 170 degree */
		arcAngle170  = new int[][] { { baseX, baseY }, { baseX + 9, baseY - 1 }, { baseX + 13, baseY - 2 }, { baseX + 17, baseY - 2 }, { baseX + 21, baseY - 4 },
				{ baseX + 25, baseY - 4 }, { baseX + 29, baseY - 5 }, { baseX + 34, baseY - 6 } };

		/* Angle equal to 180 degree */
		arcAngle180  = new int[][] { { baseX, baseY }, { baseX + 9, baseY }, { baseX + 13, baseY }, { baseX + 17, baseY }, { baseX + 21, baseY },
				{ baseX + 25, baseY }, { baseX + 29, baseY }, { baseX + 36, baseY }  };

        track.angle=90;
		step = 0;
	}

	/**
	 * Drawing the pie and the aim image
	 */
	private void drawPieAndAim(Graphics g) {
		if (renderMode == ALIGN_LEFT) {
			// Setting up displacement of pie
			g.setClip((posX+frameWidth/2)+13, (posY-pieImage.getHeight())+33, pieImage.getWidth(), pieImage.getHeight());
			// The pie's left edge sits 13 pixels right of Garfield's centre; the mirrored case
			// puts its right edge 13 pixels left of it.
			g.drawImage(pieImage,(posX+frameWidth/2)+13, (posY-pieImage.getHeight())+33,Graphics.TOP | Graphics.LEFT);
		} else {
			/* Mirrored drawing through the Nokia DirectGraphics API */
			directGraphics = DirectUtils.getDirectGraphics(g);

			g.setClip((posX - pieImage.getWidth() + frameWidth /2)-13, (posY-pieImage.getHeight())+33, pieImage.getWidth(), pieImage.getHeight());
			directGraphics.drawImage(pieImage, (posX - pieImage.getWidth() + frameWidth /2)-13, (posY-pieImage.getHeight())+33,Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		}

		/* Draw the initial origin marker */
		g.setColor(255,0,0);
		g.setClip(originX, originY, 10, 10);
	    g.fillArc(originX, originY, 4, 4, 0, 360);
		g.setColor(0,0,0);
		g.drawArc(originX, originY, 4, 4, 0, 360);
		
		// Angles other than multiples of 10 from 0 to 180 match no case and leave pieX and pieY
		// unchanged. step/5 must stay 0 to 7, so step 0 to 39, because every arc has 8 points.
		switch(track.angle) {
			case 0:
				/* mirror */
				pieX = arcAngle180[step /5][0] - 2*(arcAngle180[step /5][0] - arcAngle90[0][0]);
				pieY = arcAngle180[step /5][1];
				break;
			case 10:
				/* mirror */
				pieX = arcAngle170[step /5][0] - 2*(arcAngle170[step /5][0] - arcAngle90[0][0]);
				pieY = arcAngle170[step /5][1];
				break;
			case 20:
				/* mirror */
				pieX = arcAngle160[step /5][0] - 2*(arcAngle160[step /5][0] - arcAngle90[0][0]);
				pieY = arcAngle160[step /5][1];
				break;
			case 30:
				/* mirror */
				pieX = arcAngle150[step /5][0] - 2*(arcAngle150[step /5][0] - arcAngle90[0][0]);
				pieY = arcAngle150[step /5][1];
				break;
			case 40:
				/* mirror */
				pieX = arcAngle140[step /5][0] - 2*(arcAngle140[step /5][0] - arcAngle90[0][0]);
				pieY = arcAngle140[step /5][1];
				break;
			case 50:
				/* mirror */
				pieX = arcAngle130[step /5][0] - 2*(arcAngle130[step /5][0] - arcAngle90[0][0]);
				pieY = arcAngle130[step /5][1];
				break;
			case 60:
				/* mirror */
				pieX = arcAngle120[step /5][0] - 2*(arcAngle120[step /5][0] - arcAngle90[0][0]);
				pieY = arcAngle120[step /5][1];
				break;
			case 70:
				/* mirror */
				pieX = arcAngle110[step /5][0] - 2*(arcAngle110[step /5][0] - arcAngle90[0][0]);
				pieY = arcAngle110[step /5][1];
				break;
			case 80:
				/* mirror */
				pieX = arcAngle100[step /5][0] - 2*(arcAngle100[step /5][0] - arcAngle90[0][0]);
				pieY = arcAngle100[step /5][1];
				break;
			case 90:
				pieX = arcAngle90[step /5][0];
				pieY = arcAngle90[step /5][1];
				break;
			case 100:
				pieX = arcAngle100[step /5][0];
				pieY = arcAngle100[step /5][1];
				break;
			case 110:
				pieX = arcAngle110[step /5][0];
				pieY = arcAngle110[step /5][1];
				break;
			case 120:
				pieX = arcAngle120[step /5][0];
				pieY = arcAngle120[step /5][1];
				break;
			case 130:
				pieX = arcAngle130[step /5][0];
				pieY = arcAngle130[step /5][1];
				break;
			case 140:
				pieX = arcAngle140[step /5][0];
				pieY = arcAngle140[step /5][1];
				break;
			case 150:
				pieX = arcAngle150[step /5][0];
				pieY = arcAngle150[step /5][1];
				break;
			case 160:
				pieX = arcAngle160[step /5][0];
				pieY = arcAngle160[step /5][1];
				break;
			case 170:
				pieX = arcAngle170[step /5][0];
				pieY = arcAngle170[step /5][1];
				break;
			case 180:
				pieX = arcAngle180[step /5][0];
				pieY = arcAngle180[step /5][1];
				break;
		}	

		if(animState == PLAYER_STAND) {
			g.setColor(0,255,0);
			
			g.setClip(pieX, pieY, 10, 10);
		    g.fillArc(pieX, pieY, 4, 4, 0, 360);
			g.setColor(0,0,0);
			g.drawArc(pieX, pieY, 4, 4, 0, 360);
		}
	}

}
